/*
 * A MediaFile subcategory that keeps an English name and a group id beside its display name, and
 * can copy itself. The constructor tags each new instance as SUBCATEGORY, and clone rebuilds a
 * fresh instance field by field.
 */
package com.samsung.vrgallery.modelobject;

import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;

public class SubCategory extends MediaFile {
    private String englishName;
    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getDisplayName() {
        return super.getDisplayName();
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public SubCategory() {
        setFileType(FileType.SUBCATEGORY);
    }

    @Override
    public String getClassz() {
        return SubCategory.class.getSimpleName();
    }

    /**
     * Returns a new object instead of using Object.clone, copying the subcategory fields and the
     * inherited media fields through setters. The source's file type is copied last, so it
     * replaces the SUBCATEGORY default set by the constructor.
     */
    @Override
    public SubCategory clone() {
        SubCategory dstFile = new SubCategory();

        dstFile.setDisplayName(this.getDisplayName());
        dstFile.setTag(this.getTag());
        dstFile.setEnglishName(this.getEnglishName());
        dstFile.setGroupId(this.getGroupId());
        dstFile.setBucketId(this.getBucketId());
        dstFile.setCategoryContentType(this.getCategoryContentType());
        dstFile.setCorrupted(this.isCorrupted());
        dstFile.setDataPath(this.getDataPath());
        dstFile.setDisplayName(this.getDisplayName());
        dstFile.setDateModified(this.getDateModified());
        dstFile.setIndex(this.getIndex());
        dstFile.setId(this.getId());
        dstFile.setWidth(this.getWidth());
        dstFile.setHeight(this.getHeight());
        dstFile.setTextureId(this.getTextureId());
        dstFile.setSize(getSize());
        dstFile.setParsed(isParsed());
        dstFile.setFileType(getFileType());
        dstFile.setDiffDate(getDiffDate());

        return dstFile;
    }
}
