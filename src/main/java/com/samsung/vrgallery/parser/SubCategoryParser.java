/*
 * Creates an empty SubCategory, and MediaParser.updateFileFields fills it from the cursor's
 * current row.
 */
package com.samsung.vrgallery.parser;

import android.database.Cursor;

import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.vrgallery.modelobject.SubCategory;

public class SubCategoryParser {
    public static SubCategory createFileFromCursor(Cursor cursor) {
        SubCategory subCategory = new SubCategory();
        MediaParser.updateFileFields(subCategory, cursor);
        return subCategory;
    }
}
