/*
 * Holds panorama metadata for an image as plain fields, extending the media model Image with GPano
 * values: cropped-area position and size, full-panorama size, projection, heading, source photo
 * dates and count, and the largest valid interior rectangle. Each field has a getter and a setter
 * that store and return the value as given, with no check on ranges or on how the values relate.
 * SphereXMLParser fills only the four cropped-area and two full-panorama sizes. The other fields
 * keep their Java defaults (null, 0 or 0.0) unless some caller sets them.
 */
package com.samsung.androidvrframework.utils.sphere;

import com.samsung.androidvrframework.mediaprovider.model.Image;

/**
 * getClassz reports this type's name and toString prints every field, so a logged Surround shows
 * both the parsed and the unset values.
 */
public class Surround extends Image {

    // Fields
    String UsePanoramaViewer;
    /**
     * The string fields, including the two photo dates, hold text exactly as set; nothing here
     * parses or validates them.
     */
    String ProjectionType;
    /**
     * The only floating-point field, a heading in degrees; it is not normalised to 0–360, so 370
     * stays 370.
     */
    double PoseHeadingDegrees;
    /**
     * The cropped-area fields place the stored image inside the full panorama: with left 100, top
     * 50, width 800 and height 400 in a 2000 by 1000 panorama, the image covers columns 100 to 899
     * and rows 50 to 449.
     */
    int CroppedAreaLeftPixels;
    int FullPanoWidthPixels;
    String FirstPhotoDate;
    int CroppedAreaImageHeightPixels;
    int FullPanoHeightPixels;
    /**
     * Stays 0 unless set, so 0 cannot tell an unset count from a real zero.
     */
    int SourcePhotosCount;
    int CroppedAreaImageWidthPixels;
    String LastPhotoDate;
    int CroppedAreaTopPixels;
    /**
     * The four interior-rectangle values are independent ints; nothing ensures they fall inside
     * the full panorama.
     */
    int LargestValidInteriorRectLeft;
    int LargestValidInteriorRectTop;
    int LargestValidInteriorRectWidth;
    int LargestValidInteriorRectHeight;

    // Getter and Setter
    public String getUsePanoramaViewer() {
        return UsePanoramaViewer;
    }

    public void setUsePanoramaViewer(String usePanoramaViewer) {
        UsePanoramaViewer = usePanoramaViewer;
    }

    public String getProjectionType() {
        return ProjectionType;
    }

    public void setProjectionType(String projectionType) {
        ProjectionType = projectionType;
    }

    public double getPoseHeadingDegrees() {
        return PoseHeadingDegrees;
    }

    public void setPoseHeadingDegrees(double poseHeadingDegrees) {
        PoseHeadingDegrees = poseHeadingDegrees;
    }

    public int getCroppedAreaLeftPixels() {
        return CroppedAreaLeftPixels;
    }

    public void setCroppedAreaLeftPixels(int croppedAreaLeftPixels) {
        CroppedAreaLeftPixels = croppedAreaLeftPixels;
    }

    public int getFullPanoWidthPixels() {
        return FullPanoWidthPixels;
    }

    public void setFullPanoWidthPixels(int fullPanoWidthPixels) {
        FullPanoWidthPixels = fullPanoWidthPixels;
    }

    public String getFirstPhotoDate() {
        return FirstPhotoDate;
    }

    public void setFirstPhotoDate(String firstPhotoDate) {
        FirstPhotoDate = firstPhotoDate;
    }

    public int getCroppedAreaImageHeightPixels() {
        return CroppedAreaImageHeightPixels;
    }

    public void setCroppedAreaImageHeightPixels(int croppedAreaImageHeightPixels) {
        CroppedAreaImageHeightPixels = croppedAreaImageHeightPixels;
    }

    public int getFullPanoHeightPixels() {
        return FullPanoHeightPixels;
    }

    public void setFullPanoHeightPixels(int fullPanoHeightPixels) {
        FullPanoHeightPixels = fullPanoHeightPixels;
    }

    public int getSourcePhotosCount() {
        return SourcePhotosCount;
    }

    public void setSourcePhotosCount(int sourcePhotosCount) {
        SourcePhotosCount = sourcePhotosCount;
    }

    public int getCroppedAreaImageWidthPixels() {
        return CroppedAreaImageWidthPixels;
    }

    public void setCroppedAreaImageWidthPixels(int croppedAreaImageWidthPixels) {
        CroppedAreaImageWidthPixels = croppedAreaImageWidthPixels;
    }

    public String getLastPhotoDate() {
        return LastPhotoDate;
    }

    public void setLastPhotoDate(String lastPhotoDate) {
        LastPhotoDate = lastPhotoDate;
    }

    public int getCroppedAreaTopPixels() {
        return CroppedAreaTopPixels;
    }

    public void setCroppedAreaTopPixels(int croppedAreaTopPixels) {
        CroppedAreaTopPixels = croppedAreaTopPixels;
    }

    public int getLargestValidInteriorRectLeft() {
        return LargestValidInteriorRectLeft;
    }

    public void setLargestValidInteriorRectLeft(int largestValidInteriorRectLeft) {
        LargestValidInteriorRectLeft = largestValidInteriorRectLeft;
    }

    public int getLargestValidInteriorRectTop() {
        return LargestValidInteriorRectTop;
    }

    public void setLargestValidInteriorRectTop(int largestValidInteriorRectTop) {
        LargestValidInteriorRectTop = largestValidInteriorRectTop;
    }

    public int getLargestValidInteriorRectWidth() {
        return LargestValidInteriorRectWidth;
    }

    public void setLargestValidInteriorRectWidth(int largestValidInteriorRectWidth) {
        LargestValidInteriorRectWidth = largestValidInteriorRectWidth;
    }

    public int getLargestValidInteriorRectHeight() {
        return LargestValidInteriorRectHeight;
    }

    public void setLargestValidInteriorRectHeight(int largestValidInteriorRectHeight) {
        LargestValidInteriorRectHeight = largestValidInteriorRectHeight;
    }

    @Override
    public String getClassz() {
        // Uses Surround.class rather than getClass(), so a subclass would still report "Surround".
        return Surround.class.getSimpleName();
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order; string values are wrapped in single
        // quotes, so an unset string prints as 'null'.
        return "Surround{" +
                "UsePanoramaViewer='" + UsePanoramaViewer + '\'' +
                ", ProjectionType='" + ProjectionType + '\'' +
                ", PoseHeadingDegrees=" + PoseHeadingDegrees +
                ", CroppedAreaLeftPixels=" + CroppedAreaLeftPixels +
                ", FullPanoWidthPixels=" + FullPanoWidthPixels +
                ", FirstPhotoDate='" + FirstPhotoDate + '\'' +
                ", CroppedAreaImageHeightPixels=" + CroppedAreaImageHeightPixels +
                ", FullPanoHeightPixels=" + FullPanoHeightPixels +
                ", SourcePhotosCount=" + SourcePhotosCount +
                ", CroppedAreaImageWidthPixels=" + CroppedAreaImageWidthPixels +
                ", LastPhotoDate='" + LastPhotoDate + '\'' +
                ", CroppedAreaTopPixels=" + CroppedAreaTopPixels +
                ", LargestValidInteriorRectLeft=" + LargestValidInteriorRectLeft +
                ", LargestValidInteriorRectTop=" + LargestValidInteriorRectTop +
                ", LargestValidInteriorRectWidth=" + LargestValidInteriorRectWidth +
                ", LargestValidInteriorRectHeight=" + LargestValidInteriorRectHeight +
                '}';
    }
}
