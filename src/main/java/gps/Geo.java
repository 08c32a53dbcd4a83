/*
 * Gives the great-circle distance in km between two degree positions, using a fixed earth radius.
 */
package gps;

public class Geo
{
	private static final double EARTH_RADIUS_KM = 6371.0;
	
	/**
	 * Great-circle (haversine) distance in km. Longitude comes before latitude.
	 */
	public static double DistanceBetweenPlaces(double lon1, double lat1, double lon2, double lat2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		
		// One degree of latitude apart on one meridian gives a ≈ 7.6e-5 and about 111.2 km.
		return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
