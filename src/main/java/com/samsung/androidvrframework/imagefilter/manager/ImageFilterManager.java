/*
 * Contract for keeping one filter index per image file name: store it, read it back, or remove it.
 */
package com.samsung.androidvrframework.imagefilter.manager;

public interface ImageFilterManager {

    boolean remove(String fileName);

    void put(String fileName, int filterIndex);

    int get(String fileName);

}
