/*
 * Gives each kind of browsable entry a text key and an integer code. The parsers tag media objects
 * with IMAGE, VIDEO, FOLDER and NULL.
 */
package com.samsung.androidvrframework.mediaprovider.model.types;

public enum FileType {
    /**
     * NULL and CLUSTERINFO take the negative codes -1 and -2. Every other constant uses a code
     * from 0 to 17.
     */
    IMAGE("image",0),VIDEO("video",1),EVENT("event",2),NULL("null", -1),CLUSTERINFO("clusterinfo", -2),
    VIDEO360("video360",3),PANORAMA("panorama",4),VIRTUALSHOT("virtualshot",5),SURROUND("surround",6),
    /**
     * GIF is the only constant whose text key is uppercase, so a lookup by text must match "GIF"
     * exactly.
     */
    VIRTUALTOUR("virtualtour",7),GIF("GIF",8),IMAGE360("image360",9),MOTIONPANORAMA("motionpanorama",10),
    FOLDER("folder",11),BACK("back",12),CATEGORY("category", 13),SUBCATEGORY("subcategory", 14),
    MEDIASERVER("mediaserver", 15),MEDIASERVERITEM("mediaserveritem", 16),FILTER_IMAGE("filter_image", 17);

    private String textType;
    private int valueType;

    FileType(String type,int value){
        textType = type;
        valueType = value;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }
}
