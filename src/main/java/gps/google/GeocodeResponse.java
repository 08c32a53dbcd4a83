/*
 * Maps a GeocodeResponse XML document with a status string and inline result entries. fromString
 * parses it from a string and returns null on any failure.
 */
package gps.google;

import android.util.Log;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name="GeocodeResponse")
public class GeocodeResponse 
{
	//status
	@Element(required=false)
	public String status=null;
	
	/**
	 * The list is required by default, so a document with no result element fails to parse and
	 * fromString returns null.
	 */
	@ElementList(entry="result", name="result", inline=true)
	public List<GeocodeResult> results=null;

	public static GeocodeResponse fromString(String data)
	{
		GeocodeResponse result=null;
		
		try 
		{
			Serializer dserial = new Persister();
			result = dserial.read(GeocodeResponse.class, data, false);
		} 
		catch (Exception e) 
		{
			// Failures are logged under the tag "daumGeoResult", not this class's name.
			Log.e("daumGeoResult", "", e);
			result=null;
		}

		return result;
	}
}
