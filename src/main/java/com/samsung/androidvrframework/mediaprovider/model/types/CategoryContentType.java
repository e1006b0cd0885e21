/*
 * Pairs each content category with a lowercase text key and an integer code. NONE takes -1 for no
 * category, and the others count up from 0 to 5.
 */
package com.samsung.androidvrframework.mediaprovider.model.types;

public enum CategoryContentType {
   MYTAGS("mytags",0),LOCATION("location",1),PEOPLE("people",2),DOCUMENTS("documents",3),CAMERAMODE("cameramode",4),SCENERY("scenery",5),NONE("none",-1);
    private String textType;
    private int valueType;

    CategoryContentType(String type,int value){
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
