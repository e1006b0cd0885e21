/*
 * Sort direction pairing code 0 with the label ASC and code 1 with DESC, the SQL ordering
 * keywords, which toString returns as is.
 */
package com.samsung.androidvrframework.mediaprovider.filter;

import java.util.ArrayList;
import java.util.List;

public enum FilterOrder {

    ASC(0, "ASC"), DESC(1, "DESC");

    private int value;

    private String label;

    private FilterOrder(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any code other than 0 or 1.
     */
    public static FilterOrder fromInt(int value) {
        for (FilterOrder filterOrder : FilterOrder.values()) {
            if (filterOrder.getValue() == value) {
                return filterOrder;
            }
        }
        return null;
    }

    /**
     * Case-sensitive, so "asc" does not match; null yields false.
     */
    public boolean equalsName(String otherName) {
        return (otherName == null) ? false : label.equals(otherName);
    }

    public static String[] getStringValues() {
        FilterOrder[] values = FilterOrder.values();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().length() > 0) {
                list.add(values[i].toString());
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * An overload rather than an override of Object.equals; a null argument throws
     * NullPointerException.
     */
    public boolean equals(FilterOrder sortBy) {
        return this.value == sortBy.value;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
