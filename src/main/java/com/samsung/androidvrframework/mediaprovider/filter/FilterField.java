/*
 * Enumerates the four fields a media listing can be filtered or sorted by, each pairing a numeric
 * code, a display label and a MediaStore column name. Stored integers come back through fromInt,
 * label strings are matched with equalsName, and getStringValues lists the labels; toString
 * returns the label, so the labels are what those helpers see and produce.
 */
package com.samsung.androidvrframework.mediaprovider.filter;

import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public enum FilterField {

    /**
     * Codes run 0 to 3 in declaration order; fromInt returns the first match, so the codes must
     * stay distinct.
     */
    NAME(0, "NAME", MediaStore.MediaColumns.DISPLAY_NAME), KIND(1, "KIND", MediaStore.Files.FileColumns.MEDIA_TYPE), DATE(
            2, "DATE", MediaStore.MediaColumns.DATE_TAKEN), SIZE(3, "SIZE", MediaStore.MediaColumns.SIZE);

    private int value;

    private String label;

    private String providerField;

    private FilterField(int value, String label, String providerField) {
        this.value = value;
        this.label = label;
        this.providerField = providerField;
    }

    public int getValue() {
        return value;
    }

    public String getProviderField() {
        return providerField;
    }

    /**
     * Linear scan over values(); an unknown code such as 4 or -1 yields null, which callers must
     * check before use.
     */
    public static FilterField fromInt(int value) {
        for (FilterField filterField : FilterField.values()) {
            if (filterField.getValue() == value) {
                return filterField;
            }
        }
        return null;
    }

    /**
     * Case-sensitive match on the label, so "NAME" matches but "name" does not; null gives false
     * rather than throwing.
     */
    public boolean equalsName(String otherName) {
        return (otherName == null) ? false : label.equals(otherName);
    }

    /**
     * Collects labels in declaration order, skipping any empty one; with these constants the
     * result is NAME, KIND, DATE, SIZE.
     */
    public static String[] getStringValues() {
        FilterField[] values = FilterField.values();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().length() > 0) {
                list.add(values[i].toString());
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * An overload, not an override of Object.equals; it compares codes and throws
     * NullPointerException when sortBy is null.
     */
    public boolean equals(FilterField sortBy) {
        return this.value == sortBy.value;
    }

    @Override
    public String toString() {
        return this.label;
    }

}
