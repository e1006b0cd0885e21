package com.samsung.vrgallery.texture;

import android.graphics.Bitmap;

public interface BitmapLoader {

    /**
     * Receives the decoded bitmap for an item, or null when no bitmap was produced.
     */
    void onBitmapLoaded(String requesterId, int item, Bitmap bitmap);

}
