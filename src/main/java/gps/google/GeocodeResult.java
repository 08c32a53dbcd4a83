package gps.google;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One result of the google geocoding XML reply. mBunji, mBuilding and mDong are not mapped; parse()
 * fills them from the address components.
 */
@Root(name="result")
public class GeocodeResult
{
	@Element(required=false)
	public String formatted_address=null;
	@ElementList(entry="address_component", inline=true, required=false)
	public List<AddressComponent> address_component=null;
	@Element(required=false)
	public Geometry geometry=null;
	
	public String mBunji=null;
	public String mBuilding=null;
	public String mDong=null;
	
	/**
	 * A premise is the lot number when it starts with a digit (korean lot addresses), otherwise the
	 * building name. A subpremise is the building's dong (e.g. "101동").
	 */
	public void parse()
	{
		if(address_component == null)
			return;
		
		for(AddressComponent c : address_component)
		{
			if(c.type == null || c.long_name == null)
				continue;
			
			if(c.type.contains("street_number"))
				mBunji = c.long_name;
			else if(c.type.contains("premise"))
			{
				if(c.long_name.length() > 0 && Character.isDigit(c.long_name.charAt(0)))
					mBunji = c.long_name;
				else
					mBuilding = c.long_name;
			}
			else if(c.type.contains("subpremise"))
				mDong = c.long_name;
		}
	}
	
	@Root(name="address_component")
	public static class AddressComponent
	{
		@Element(required=false)
		public String long_name=null;
		@Element(required=false)
		public String short_name=null;
		@ElementList(entry="type", inline=true, required=false)
		public List<String> type=null;
	}
	
	@Root(name="geometry")
	public static class Geometry
	{
		@Element(required=false)
		public Location location=null;
	}
	
	@Root(name="location")
	public static class Location
	{
		@Element(required=false)
		public double lat=0.0;
		@Element(required=false)
		public double lng=0.0;
	}
}
