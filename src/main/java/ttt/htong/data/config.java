/*
 * Holds settings read from an XML asset with the Simple XML library. fromAsset reads the named
 * asset as text, and a Persister maps its elements onto the public fields. Each element is
 * optional, so a field missing from the XML keeps the value of its initializer.
 */
package ttt.htong.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import nn.office.headerType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

//----------------------------------------------------------
// Settings read from an XML file in the assets
//----------------------------------------------------------
@Root
public class config {
	@Element(required=false)
	public String Gate = "http://gate.shop.example/";
	@Element(required=false)
	public headerType HeaderType = headerType.htong;
	@Element(required=false)
	public String HeaderName = "가나다";
	@Element(required=false)
	public String Name = "가나다 상점";
	
	/**
	 * Returns null when the asset can't be opened, is empty or fails to parse. Any exception is
	 * logged under the tag config instead of being thrown, so callers must check the result for
	 * null.
	 */
	public static config fromAsset(Context ctx, String name){
		try{
			AssetManager assetManager = ctx.getAssets();
			InputStream in = assetManager.open(name);
		    InputStreamReader r = new InputStreamReader(in);
		    BufferedReader br = new BufferedReader(r);
		    String l = br.readLine();
		    String all = "";
		    while(l != null){
		    	// Lines are joined without separators, so the parser receives the whole document
		    	// as a single line.
		    	all += l;
		    	l = br.readLine();
		    }
		    br.close();
		    if( all.length() > 0 ){
		    	StringReader s = new StringReader(all);
		    	Serializer dsr = new Persister();
		    	return dsr.read(config.class,   s );
		    }
		}catch(Exception e){
			Log.e( "config", "fromAsset", e);
		}
		
		
		return null;
	}
}
