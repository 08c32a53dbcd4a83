package gps.daum;

/**
 * Called on a worker thread; result is null when the lookup failed.
 */
public interface daumRun
{
	void run(daumGeoResult result);
}
