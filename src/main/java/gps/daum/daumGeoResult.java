/*
 * Maps an XML <channel> document with paging counts, feed metadata and a list of daumGeoItem
 * entries. from turns a whole XML string into this object with Simple XML.
 */
package gps.daum;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name="channel")
public class daumGeoResult
{
	@Element(required=false)
	public int totalCount=0;
	@Element(required=false)
	public int pageCount=0;
	@Element(required=false)
	public int result=0;
	@Element(required=false)
	public String q;
	@Element(required=false)
	public String title;
	@Element(required=false)
	public String link;
	@Element(required=false)
	public String description;
	@Element(required=false)
	public String lastBuildDate;
	@Element(required=false)
	public String generator;
	
	/**
	 * inline=true means the <item> elements sit directly under <channel>, with no wrapping list
	 * element.
	 */
	@ElementList(inline=true, required=false, name="item")
	public List<daumGeoItem> item;

	//--------------------------------------------------------
	public daumGeoResult()
	{
		;
	}
	
	/**
	 * Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
	 * item throws. A null array throws NullPointerException.
	 */
	public daumGeoResult(daumGeoItem[] items)
	{
		item = Arrays.asList(items);
	}
	
	public static daumGeoResult from(String data)
	{
		daumGeoResult result=null;
		
		try 
		{
			Serializer dserial = new Persister();
			// The false argument reads in non-strict mode, so XML elements with no matching field
			// are ignored instead of failing the parse. Any exception is logged and null is
			// returned, so callers must check for null.
			result = dserial.read(daumGeoResult.class, data, false);
		} 
		catch (Exception e) 
		{
			Log.e("daumGeoResult", "", e);
			result=null;
		}

		return result;
	}

}
