/*
 * Base class for the storage providers that build lists from the file system instead of a content
 * query. It turns the inherited sort field and sort order into one comparator for folders and
 * another for files. getUri, parse and query all return null.
 */
package com.samsung.vrgallery.mediaprovider.directory;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.provider.base.impl.SortableProvider;
import com.samsung.androidvrframework.utils.DirUtils;

import java.util.Collections;
import java.util.Comparator;

public class OtgBaseProvider extends SortableProvider {

    public OtgBaseProvider(Context context) {
        super(context);
    }

    /**
     * Folders sort only by date or name. Any other field, such as size or kind, falls back to
     * name.
     */
    protected Comparator getComparatorDirectory() {
        Comparator comparator;
        switch(sortFilterField) {
            case DATE : comparator = DirUtils.DATE_COMPARATOR; break;
            case NAME :
            default : comparator = DirUtils.NAME_COMPARATOR; break;
        }

        // Descending order reverses whichever comparator was chosen, and any other order keeps it
        // as it is.
        return sortFilterOrder == FilterOrder.DESC? Collections.reverseOrder(comparator) : comparator;
    }

    /**
     * Files can also sort by size or kind. Any field not listed falls back to name, and the same
     * descending rule applies.
     */
    protected Comparator getComparatorFiles() {
        Comparator comparator;
        switch(sortFilterField) {
            case NAME : comparator = DirUtils.NAME_COMPARATOR; break;
            case DATE : comparator = DirUtils.DATE_COMPARATOR; break;
            case SIZE : comparator = DirUtils.SIZE_COMPARATOR; break;
            case KIND : comparator = DirUtils.KIND_COMPARATOR; break;
            default : comparator = DirUtils.NAME_COMPARATOR; break;
        }
        return sortFilterOrder == FilterOrder.DESC? Collections.reverseOrder(comparator) : comparator;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public Content parse(Cursor cursor) {
        return null;
    }

    @Override
    public Cursor query() {
        return null;
    }

    @Override
    protected void loadMetadata(int albumID) {

    }
}
