package nn.com;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class gpsDictionary {
	public static class gpsSort implements Comparator<gpsAddr>
	{
		private String mSort;

		public gpsSort(String sort) {
			mSort=sort;
		}
		@Override
		public int compare(gpsAddr object1, gpsAddr object2) {
			// "DOWN" sorts descending, any other value ascending, by gpsAddr.name().
			return "DOWN".equals(mSort)?object2.compareTo(object1):object1.compareTo(object2);
		}
	}

	/**
	 * Sorts the list in place and returns it. A null or empty list is returned as is.
	 */
	public static List<gpsAddr> sort(List<gpsAddr> items, String OP) {
		if (items != null && items.size() > 0) {
			Collections.sort(items, new gpsSort(OP));
		}
		return items;
	}
}
