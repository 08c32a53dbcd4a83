/*
 * Maps an XML document holding a count and a list of aiItem entries. from parses it from a string
 * in non-strict mode.
 */
package gps.htong;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root
public class aiResult 
{
	@Element(required=false, name="count")
	public int mCount=0;
	@ElementList(required=false)
	public List<aiItem> mResult=null;
	
	
	public static aiResult from(String data)
	{
		aiResult result=null;
		
		try 
		{
			Serializer dserial = new Persister();
			result = dserial.read(aiResult.class, data, false);
		} 
		catch (Exception e) 
		{
			// The exception is dropped without logging, so null is the only sign that parsing
			// failed.
			result=null;
		}
		
		return result;
	}
	
}
