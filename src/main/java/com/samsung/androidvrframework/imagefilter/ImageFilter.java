package com.samsung.androidvrframework.imagefilter;

import com.samsung.androidvrframework.mediaprovider.model.Image;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;

/**
 * One filter variant of a source picture: the picture's path and key, with the filter's name and
 * id. Unity loads the path with getFilterId() as the load's filter.
 */
public class ImageFilter extends Image {

    public ImageFilter(int filterId, String name, String sourcePath, String sourceKey) {
        setFilterId(filterId);
        setDisplayName(name);
        setDataPath(sourcePath);
        setContentId(sourceKey);
        setFileType(FileType.FILTER_IMAGE);
    }

    @Override
    public String getClassz() {
        return ImageFilter.class.getSimpleName();
    }
}
