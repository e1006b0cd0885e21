/*
 * Stand-in for the Samsung Analytics SDK's separators (not served): joins a map into
 * "key<kv>value<item>key<kv>value" with the separators of the given depth.
 */
package com.samsung.context.sdk.samsunganalytics.internal.util;

import java.util.Map;

public class Separators<T> {

    public enum Depth {
        ONE_DEPTH("=", "&"), TWO_DEPTH(":", ","), THREE_DEPTH("~", ";");

        private final String keyValueSeparator;
        private final String itemSeparator;

        Depth(String keyValueSeparator, String itemSeparator) {
            this.keyValueSeparator = keyValueSeparator;
            this.itemSeparator = itemSeparator;
        }

        public String keyValueSeparator() {
            return keyValueSeparator;
        }

        public String itemSeparator() {
            return itemSeparator;
        }
    }

    public String join(Map<String, ?> map, Depth depth) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (joined.length() > 0) {
                joined.append(depth.itemSeparator());
            }
            joined.append(entry.getKey()).append(depth.keyValueSeparator()).append(entry.getValue());
        }
        return joined.toString();
    }
}
