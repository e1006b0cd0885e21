/*
 * MediaFile for still images that adds a person id and keeps its own filterId field.
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class Image extends MediaFile {

    private int filterId;

    private int personId;

    /**
     * These overrides read and write this class's own field, so the filterId inherited from
     * TexturedFile stays 0 for images.
     */
    @Override
    public int getFilterId() {
        return this.filterId;
    }

    @Override
    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    @Override
    public String getClassz() {
        return Image.class.getSimpleName();
    }
}
