/*
 * Sorts string lists by String.compareTo, ascending unless the option is exactly "DOWN".
 */
package nn.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class stringDictionary {
    public ArrayList<String> mItems = new ArrayList<String>();

    public static class stringSort implements Comparator<String>
    {
        private String mSort;

        public stringSort(String sort) {
            mSort=sort;
        }
        @Override
        public int compare(String object1, String object2) {
            // Compares case-sensitively by code unit, so "B" sorts before "a"; any other option,
            // including null, sorts ascending.
            return "DOWN".equals(mSort)?object2.compareTo(object1):object1.compareTo(object2);
        }
    }

    public static void sort(List<String> items, String OP) {
        // Null or empty lists are left untouched.
        if (items != null && items.size() > 0) {
            stringSort c = new stringSort(OP);
            Collections.sort(items, c);
        }
    }
}
