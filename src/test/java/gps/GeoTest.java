package gps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoTest
{
	@Test
	public void distanceIsGreatCircleKmWithLongitudeFirst()
	{
		// Seoul City Hall -> Busan City Hall, about 325 km in a straight line.
		geoLonLat seoul = new geoLonLat(126.9780, 37.5665);
		geoLonLat busan = new geoLonLat(129.0756, 35.1796);
		
		assertEquals(325.1, Geo.DistanceBetweenPlaces(seoul.lon, seoul.lat, busan.lon, busan.lat), 0.1);
	}
}
