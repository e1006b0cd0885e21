/*
 * TexturedFile extended with capture and library metadata: cloud id, formatted date text, favorite
 * flag, coordinates, location text, a sefFileType code, MediaType and ShotMode enums, thumbnail
 * data and a 360 flag. All are plain fields with getters and setters and no validation, so each
 * holds only what the filling code set; Image and Video build on it.
 */
package com.samsung.androidvrframework.mediaprovider.model;

import com.samsung.androidvrframework.mediaprovider.model.types.MediaType;
import com.samsung.androidvrframework.mediaprovider.model.types.ShotMode;

public class MediaFile extends TexturedFile {

    private String cloudId;

    /**
     * Kept apart from the long dateTaken in File; nothing here keeps the two in step.
     */
    private String formattedDataTaken;

    private boolean favorite;

    /**
     * Longitude and latitude default to 0.0 when never set, which cannot be told apart from a real
     * position at 0,0.
     */
    private double longitude;

    private double latitude;

    private String location;

    private int sefFileType;

    private MediaType mediaType;

    private ShotMode shotMode;

    private String thumbData;

    private boolean is360;

    public MediaFile() {
        super();
    }

    public String getThumbData() {
        return thumbData;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }

    public boolean is360() {
        return is360;
    }

    public void setIs360(boolean is360) {
        this.is360 = is360;
    }

    /**
     * Only delegates to Content.setId; behaviour is unchanged.
     */
    @Override
    public void setId(long id) {
        super.setId(id);
    }

    public void setShotMode(ShotMode shotMode) {
        this.shotMode = shotMode;
    }

    public ShotMode getShotMode() {
        return this.shotMode;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaType getMediaType() {
        return this.mediaType;
    }

    public int getSefFileType() {
        return sefFileType;
    }

    public void setSefFileType(int sefFileType) {
        this.sefFileType = sefFileType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getFormattedDataTaken() {
        return formattedDataTaken;
    }

    public void setFormattedDataTaken(String formattedDataTaken) {
        this.formattedDataTaken = formattedDataTaken;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getCloudId() {
        return this.cloudId;
    }

    @Override
    public String getClassz() {
        return MediaFile.class.getSimpleName();
    }
}
