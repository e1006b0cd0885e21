/*
 * Base for thumbnail loaders that hand decoded bitmaps to Unity as textures. Subclasses decode in
 * load and call onBitmapLoaded, which stores each bitmap by item on the main thread and sends
 * Unity a message. Unity then asks getTextureId for a per-item texture, or calls addBitmapToMap to
 * copy the bitmap into the shared atlas made by initAtlas. unload and destroy free what is left.
 */
package com.samsung.vrgallery.texture;

import android.graphics.Bitmap;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.handler.MainHandler;
import com.samsung.androidvrcommon.utils.FileUtils;
import com.samsung.androidvrframework.imagefilter.ImageFilterController;
import com.samsung.androidvrframework.mediaprovider.list.threadpool.TaskPoolExecutor;
import com.samsung.androidvrframework.utils.BitmapUtils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidTextureLoader implements BitmapLoader {

    /**
     * Atlas texture id. -1 means initAtlas has not run or destroy has deleted the atlas.
     */
    protected int mTextureId = -1;
    protected String mGameObject;
    protected String mTextureLoadedCallback;

    /**
     * Decoded bitmaps, keyed by item index, waiting to become a texture or to be copied into the
     * atlas.
     */
    protected HashMap<Integer, Bitmap> mBitmapMap = new HashMap<>();
    /**
     * Per-item textures created lazily by getTextureId, keyed like mBitmapMap.
     */
    protected HashMap<Integer, Integer> mTextureIdMap = new HashMap<>();

    protected TaskPoolExecutor mExecutor = new TaskPoolExecutor(6);

    protected int mThumbWidth;
    protected int mThumbHeight;

    /**
     * Set by destroy so that bitmaps arriving later in onBitmapLoaded are recycled instead of
     * stored.
     */
    private boolean destroyed = false;
    protected int mRows;
    protected int mColumns;


    public AndroidTextureLoader() {
    }

    /**
     * Rows come from integer division, so any remainder is dropped: 10 items per page with 4
     * columns gives 2 rows, an 8-slot atlas.
     */
    public void initAtlas(int cacheSize, int itemsPerPage, int columns, int width, int height) {
        mThumbWidth = width;
        mThumbHeight = height;
        mRows = itemsPerPage / columns;
        mColumns = columns;
        createAtlasTexture();
    }

    public void setTextureLoadedCallback(String gameObject, String textureLoadedCallback) {
        mGameObject = gameObject;
        mTextureLoadedCallback = textureLoadedCallback;
    }


    public abstract void load(String requesterId, int item, String imageUri);

    /**
     * Creates the item's texture from its stored bitmap on the first call and returns the cached
     * id after that. Returns -1 when no bitmap is stored, including after addBitmapToMap or unload
     * has removed it.
     */
    public int  getTextureId(int item) {
        if (mBitmapMap.containsKey(item)) {
            Bitmap bitmap = mBitmapMap.get(item);
            if (bitmap != null) {
                if (!mTextureIdMap.containsKey(item)) {
                    Integer textureId = FileUtils.createTextureFromBitmap(bitmap);
                    mTextureIdMap.put(item, textureId);
                }
                Integer textureId = mTextureIdMap.get(item);
                if (textureId != null) {
                    return  textureId;
                }
            }
        }
        return -1;
    }

    public void unload(int item) {
        // destroy bitmap
        if (mBitmapMap.containsKey(item)) {
            Bitmap bitmap = mBitmapMap.get(item);
            mBitmapMap.remove(item);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // destroy texture id
        if (mTextureIdMap.containsKey(item)) {
            Integer textureId = mTextureIdMap.get(item);
            mTextureIdMap.remove(item);
            if (textureId != null) {
                FileUtils.deleteTexture(textureId);
            }
        }
    }

    /**
     * Destroy all pre-decoded bitmaps and created textures
     */
    public void destroy() {
        // Set first, so that callbacks already posted to the main handler see it and discard their
        // bitmaps.
        destroyed = true;

        // destroy all texture ids
        Iterator<Map.Entry<Integer, Integer>> textureIdIterator = mTextureIdMap.entrySet().iterator();
        while (textureIdIterator.hasNext()) {
            Integer textureId = textureIdIterator.next().getValue();
            if (textureId != null) {
                FileUtils.deleteTexture(textureId);
            }
        }

        Iterator<Map.Entry<Integer, Bitmap>> bitmapIterator = mBitmapMap.entrySet().iterator();
        while (bitmapIterator.hasNext()) {
            Bitmap bitmap = bitmapIterator.next().getValue();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        // The atlas goes last and is reset to -1, so getMapTextureId reports it missing.
        if (mTextureId != -1) {
            FileUtils.deleteTexture(mTextureId);
            mTextureId = -1;
        }

    }

    /**
     * Uploads a blank ARGB bitmap of columns*width by rows*height (4 columns and 3 rows of 256x256
     * give 1024x768), then recycles the local bitmap once the texture exists.
     */
    private int createAtlasTexture() {
        Bitmap bmp = Bitmap.createBitmap(mThumbWidth * mColumns,
                mThumbHeight * mRows, Bitmap.Config.ARGB_8888);
        mTextureId = FileUtils.createTextureFromBitmap(bmp);
        bmp.recycle();
        return mTextureId;
    }

    /**
     * Logs an error but still returns -1 when the atlas has not been created.
     */
    public int getMapTextureId() {
        if (mTextureId == -1) {
            L.e("Map not created. Call initCache");
        }
        return mTextureId;
    }

    /**
     * Copies the item's bitmap into its atlas slot, then recycles and removes it, so afterwards
     * the item exists only in the atlas. Does nothing when no live bitmap is stored.
     */
    public synchronized void addBitmapToMap(int item) {
        if (mTextureId == -1) {
            L.e("Map not created. Call initCache");
        }
        Bitmap bitmap = null;
        if (mBitmapMap.containsKey(item)) {
            bitmap = mBitmapMap.get(item);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            int itemPerPage = mRows * mColumns;
            // Items wrap per page: with 3 rows and 4 columns, item 17 becomes slot 5, row 1,
            // column 1, drawn at (mThumbWidth, mThumbHeight).
            int pageItem = item % itemPerPage;
            int pageRow = pageItem / mColumns;
            int pageCol = pageItem % mColumns;
            FileUtils.updateTextureFromBitmap(bitmap, mTextureId, pageCol * mThumbWidth, pageRow * mThumbHeight);
            bitmap.recycle();
            mBitmapMap.remove(item);
        }
    }

    @Override
    public void onBitmapLoaded(final String requesterId, final int item, final Bitmap bitmap) {
        // Runs on the main thread, where destroyed is checked and mBitmapMap is updated.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    if (bitmap != null) {
                        L.e("onBitmapLoaded requesterId discarded for index=" + item + ". Due to destroy called.");
                        bitmap.recycle();
                    }
                    return;
                }

                // A failed load still sends Unity a message with success false and size 0x0, e.g.
                // "grid|5|false|0|0".
                int width = 0;
                int height = 0;
                if (bitmap != null) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    mBitmapMap.put(item, bitmap);
                } else {
                    L.e("Failed to load bitmap requester[" + requesterId + "], index[" + item + "].");
                }

                // send back requesterId|item|success|width|height so unity can locate the texture
                UnityPlayer.UnitySendMessage(mGameObject, mTextureLoadedCallback,
                        requesterId + "|"
                                + item + "|"
                                + (bitmap != null) + "|"
                                + width + "|"
                                + height);
            }

        });
    }

    /**
     * Runs the image filter only when filter is positive, then flips the bitmap. A null input
     * gives null.
     */
    protected Bitmap applyPostOperations(Bitmap bitmap, int filter) {
        Bitmap result = null;
        if (bitmap != null) {
            if (filter > 0) {
                ImageFilterController filterController = ImageFilterController.getInstance(VRGalleryApplication.getContext());
                bitmap = filterController.processFilter(bitmap, filter);
            }
            result = BitmapUtils.flipBitmap(bitmap);
        }
        return result;
    }


    public void load(int i, String s, int width, int height, boolean b) {

    }
}
