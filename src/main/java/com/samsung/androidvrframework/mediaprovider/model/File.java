/*
 * Concrete Content for a file, with a plain field for each attribute (size, dates, path, bucket,
 * MIME type, type enums, parsed and corrupted flags) filled through setters. Only getExt and
 * isVideo compute anything: getExt derives the extension from the data path and isVideo checks the
 * FileType. Subclasses add more fields, and External replaces getExt with a stored value.
 */
package com.samsung.androidvrframework.mediaprovider.model;

import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;

public class File extends Content {

    private String contentId;

    private CategoryContentType categoryContentType;

    private String tag;

    private int diffDate;

    private long size;

    private long dateTaken;

    private long dateModified;

    private boolean parsed;

    private String dataPath;

    private int bucketId;

    private String mimeType;

    private FileType fileType;

    private boolean corrupted;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public CategoryContentType getCategoryContentType() {
        return categoryContentType;
    }

    public void setCategoryContentType(CategoryContentType categoryContentType) {
        this.categoryContentType = categoryContentType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setDiffDate(int diffDate) {
        this.diffDate = diffDate;
    }

    public int getDiffDate() {
        return diffDate;
    }

    public long getSize() {
        return size;
    }

    /**
     * Takes the text after the last dot: "/a/b.mp4" gives "mp4"; no dot, or only a leading dot as
     * in ".nomedia", gives "". A dot in a directory counts too, so "/a.b/c" gives "b/c"; a null
     * path throws NullPointerException.
     */
    public String getExt() {
        String path = this.getDataPath();

        return (path.lastIndexOf(".") == -1 || path.lastIndexOf(".") == 0) ? "" :
                path.substring(path.lastIndexOf(".") + 1);
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDateTaken(long timeStamp) {
        this.dateTaken = timeStamp;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public boolean isParsed() {
        return parsed;
    }

    public void setParsed(boolean parsed) {
        this.parsed = parsed;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public boolean isCorrupted() {
        return corrupted;
    }

    public void setCorrupted(boolean corrupted) {
        this.corrupted = corrupted;
    }

    @Override
    public String getClassz() {
        return File.class.getSimpleName();
    }

    /**
     * Reads only fileType, not mimeType or the extension; a null fileType gives false.
     */
    public boolean isVideo() {
        return fileType == FileType.VIDEO;
    }
}
