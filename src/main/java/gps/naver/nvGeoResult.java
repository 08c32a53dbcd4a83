package gps.naver;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The result of the naver geocoder: the items found.
 */
@Root(name="result")
public class nvGeoResult
{
	@ElementList(required=false, name="items", entry="item")
	public List<nvGeoItem> mItems=null;
}
