package gps.htong;

import java.net.URLEncoder;

import nn.ncallui.WebUtil;
import ttt.htong.store.Global;

//----------------------------------------------------------
// Apartment/building search on the gate server
//----------------------------------------------------------
public class aiService
{
	/**
	 * Buildings of a dong whose name starts with the given initial.
	 */
	public void jfind(String sido, String gugun, String dong, String initial, itOnAiSearched cb)
	{
		request("ai/jfind", new String[] {"sido", sido, "gugun", gugun, "dong", dong, "initial", initial}, cb);
	}
	
	/**
	 * Buildings of a dong matching the keyword, for the given store.
	 */
	public void searchWithStore(String sido, String gugun, String dong, String keyword, String storeId, itOnAiSearched cb)
	{
		request("ai/search", new String[] {"sido", sido, "gugun", gugun, "dong", dong, "keyword", keyword, "store", storeId}, cb);
	}
	
	/**
	 * Builds Gate + path + query from name/value pairs, then fetches and parses on a new thread and
	 * calls cb there with the result, or null on any failure.
	 */
	private void request(final String path, final String[] params, final itOnAiSearched cb)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				aiResult result = null;
				try
				{
					String url = Global.Config.Gate + path;
					for(int i=0; i<params.length; i+=2)
						url += (i == 0 ? "?" : "&") + params[i] + "=" + URLEncoder.encode(params[i+1], "UTF-8");
					
					String xml = WebUtil.get(url);
					if(xml != null)
						result = aiResult.from(xml);
				}
				catch(Exception e)
				{
					result = null;
				}
				cb.onSearched(result);
			}
		}).start();
	}
}
