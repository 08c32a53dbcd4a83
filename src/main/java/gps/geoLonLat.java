package gps;

/**
 * A position in degrees. Longitude comes first, as in every caller.
 */
public class geoLonLat
{
	public double lon;
	public double lat;
	
	public geoLonLat(double lon, double lat)
	{
		this.lon = lon;
		this.lat = lat;
	}
}
