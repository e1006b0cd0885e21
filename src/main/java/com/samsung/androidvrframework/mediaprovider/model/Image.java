package com.samsung.androidvrframework.mediaprovider.model;

public class Image extends MediaFile {

    /**
     * Kept apart from TexturedFile's filterId: the overrides below mean an Image never reads or
     * writes the parent field.
     */
    private int filterId2;

    private int personId;

    @Override
    public int getFilterId() {
        return this.filterId2;
    }

    @Override
    public void setFilterId(int filterId) {
        this.filterId2 = filterId;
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
