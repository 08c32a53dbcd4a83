/*
 * Maps a geocode root element in the naver:openapi namespace that holds one optional nvGeoResult.
 * from parses a string in non-strict mode and returns null, without logging, on any failure.
 */
package gps.naver;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name="geocode")
@Namespace(reference="naver:openapi")
public class nvGeoResponse
{
	@Element(required=false, name="result")
	public nvGeoResult mResult=null;
	
	public static nvGeoResponse from(String data)
	{
		nvGeoResponse result=null;
		
		try 
		{
			Serializer dserial = new Persister();
			result = dserial.read(nvGeoResponse.class, data, false);
		} 
		catch (Exception e) 
		{
			result=null;
		}
		
		return result;
	}
}
