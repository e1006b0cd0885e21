/*
 * Wraps the list it is given, without copying, plus an optional total count that may differ from
 * how many items it actually holds.
 */
package com.samsung.androidvrframework.mediaprovider.list;

import com.samsung.androidvrframework.mediaprovider.model.Content;

import java.util.ArrayList;
import java.util.List;

public class AndroidContentList {
    /**
     * -1 means unset, and getContentSize then falls back to the list size.
     */
    private int contentSize = -1;

    private List<Content> contents;

    public AndroidContentList(List<Content> items) {
        contents = items;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public int getContentSize() {
        return contentSize != -1 ? contentSize : contents.size();
    }

    /**
     * Returns null only when the list is empty; an out-of-range position on a non-empty list still
     * throws IndexOutOfBoundsException.
     */
    public Content get(int position) {
        return (getSize() == 0) ? null : contents.get(position);
    }

    public int getSize() {
        return contents.size();
    }

    /**
     * Swaps in a new empty list instead of clearing the held one, so the caller's original list is
     * untouched; contentSize keeps its value.
     */
    public void destroy() {
        contents = new ArrayList<Content>();
    }

}
