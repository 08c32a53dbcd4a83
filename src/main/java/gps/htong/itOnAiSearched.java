package gps.htong;

/**
 * Called on a worker thread; result is null when the search failed.
 */
public interface itOnAiSearched
{
	void onSearched(aiResult result);
}
