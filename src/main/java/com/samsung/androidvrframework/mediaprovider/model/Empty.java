/*
 * Content placeholder with no fields of its own; getClassz returns "Empty".
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class Empty extends Content {

    @Override
    public String getClassz() {
        return Empty.class.getSimpleName();
    }
}
