/*
 * Sorts a string-to-integer map's keys by their values, largest first, through a single static
 * helper that returns a new list.
 */
package com.samsung.androidvrframework.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MapUtil {

    /**
     * Returns the keys of the map ordered by their values, highest first.
     */
    public static List<String> sortByValue(final Map<String, Integer> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Comparing b before a reverses natural order, so {x=1, y=3} gives [y, x]; a key
                // mapped to null throws NullPointerException.
                return map.get(b).compareTo(map.get(a));
            }
        });
        return keys;
    }
}
