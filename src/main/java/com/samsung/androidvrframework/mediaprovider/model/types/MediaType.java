/*
 * Maps the integer media_type column of a media-store row to a media kind.
 */
package com.samsung.androidvrframework.mediaprovider.model.types;

public enum MediaType {
	NONE("none",0),IMAGE("image", 1), AUDIO("audio", 2), VIDEO("video", 3),PLAYLIST("playlist",4);
	private String textType;
	private int valueType;

	MediaType(String type,int value){
		textType = type;
		valueType = value;
	}

	/**
	 * Any value outside 1 to 4, including 0 and negatives, falls to NONE, so this never returns
	 * null.
	 */
	public static MediaType fromInt(int value) {
		switch (value) {
		case 1:
			return IMAGE;
		case 2:
			return AUDIO;
		case 3:
			return VIDEO;
		case 4:
			return PLAYLIST;
		default:
			return NONE;
		}
	}
}
