package gps.google;

/**
 * Placeholder for the google geocoder: Main only creates it.
 */
public class googleService
{
}
