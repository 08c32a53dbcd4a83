package gps.daum;

import java.net.URLEncoder;

import nn.ncallui.WebUtil;

//----------------------------------------------------------
// Address -> position lookup with the daum local geocoder
//----------------------------------------------------------
public class daumService
{
	public static final String URL = "http://apis.daum.net/local/geo/addr2coord?apikey=store&output=xml&q=";
	
	public daumService()
	{
		;
	}
	
	/**
	 * Fetches and parses on a new thread, then calls cb there with the result, or null on any failure.
	 */
	public void getAddrLonLat(final String address, final daumRun cb)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				daumGeoResult result = null;
				try
				{
					String xml = WebUtil.get(URL + URLEncoder.encode(address, "UTF-8"));
					if(xml != null)
						result = daumGeoResult.from(xml);
				}
				catch(Exception e)
				{
					result = null;
				}
				cb.run(result);
			}
		}).start();
	}
}
