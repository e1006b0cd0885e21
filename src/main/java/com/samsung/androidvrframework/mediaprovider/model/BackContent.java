/*
 * Content item that stores one extra string, prevCategory, and identifies itself through getClassz
 * as BackContent.
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class BackContent extends Content {

    private String prevCategory;

    public String getPrevCategory() {
        return prevCategory;
    }

    public void setPrevCategory(String prevCategory) {
        this.prevCategory = prevCategory;
    }

    @Override
    public String getClassz() {
        return BackContent.class.getSimpleName();
    }
}
