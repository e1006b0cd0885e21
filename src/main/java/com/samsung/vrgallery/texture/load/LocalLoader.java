package com.samsung.vrgallery.texture.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.utils.ClipInfo;
import com.samsung.androidvrcommon.utils.Utils;
import com.samsung.androidvrframework.imagefilter.ImageFilterController;
import com.samsung.androidvrframework.utils.BitmapUtils;
import com.samsung.androidvrframework.utils.DecodeUtils;
import com.samsung.androidvrframework.utils.ThumbnailUtil;
import com.samsung.vrgallery.texture.AndroidTextureLoader;
import com.unity3d.player.UnityPlayer;

public class LocalLoader extends AndroidTextureLoader {

    public LocalLoader () {
    }

    /**
     * Factory equivalent to the public constructor.
     */
    public static LocalLoader create() {
        return new LocalLoader();
    }

    @Override
    public void load(final String requesterId, final int item, final String path) {

    }


    /**
     * Returns at once, because decoding happens on mExecutor and the outcome arrives through
     * onBitmapLoaded.
     */
    public void load(final String requesterId, final int item, final String path, final String baseUrl,
                     final int width, final int height, final int filter, final int subType,
                     final boolean useThumbUtil, final String imageFormat, final String accessToken) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (path != null && !path.contains("http://")) {
                    loadThumbnail(requesterId, imageFormat, useThumbUtil, path, subType, width,
                            height, filter, item, accessToken);
                } else {
                    loadStreamThumbnail(requesterId, item, path, baseUrl, width, height,
                            useThumbUtil, imageFormat);
                }
            }
        });
    }

    private void loadStreamThumbnail(String requesterId, final int item, final String filePath, String baseUrl,
                                     int width, int height, final boolean useThumbUtil, String imageFormat) {

        Bitmap bitmap;
        final boolean videoType = imageFormat.contains("video");
        // The canceller's options carry the mCancel flag that is checked after decoding.
        DecodeUtils.DecodeCanceller canceller = new DecodeUtils.DecodeCanceller(new BitmapFactory.Options());
        // imageFormat selects image or video decoding. With useThumbUtil the stream or DLNA
        // thumbnail helpers are used; otherwise the bitmap is decoded directly from filePath or
        // baseUrl.
        if (useThumbUtil) {
            if (baseUrl == null) {
                bitmap = ThumbnailUtil.getInstance().getStreamThumbnail(filePath, videoType, width, height, canceller);
            } else {
                bitmap = ThumbnailUtil.getInstance().getDLNAThumbnail(baseUrl, canceller, width, height);
            }
        } else {
            if (!videoType) {
                bitmap = ThumbnailUtil.getInstance().decodeStream(filePath, width, canceller.options());
            } else {
                if (baseUrl == null) {
                    bitmap = ThumbnailUtil.createVideoThumbnailDLNA(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                } else {
                    bitmap = ThumbnailUtil.getInstance().decodeStream(baseUrl, width, canceller.options());
                }
            }
        }

        // A decode that finished after cancellation is discarded, so cancelled work reports null.
        if (bitmap != null && canceller.options().mCancel) {
            bitmap.recycle();
            bitmap = null;
        }
        try {
            if (bitmap == null && !canceller.options().mCancel) {
                L.d("## prepareContent() corrupted file: " + filePath);
            }
            // placeholder bitmap for .ts files without a thumbnail
            if (bitmap == null) {
                // A .ts stream with no thumbnail gets a 1280x720 black placeholder, so it shows as
                // a loaded tile instead of a failure.
                if (filePath.endsWith(".ts")) {
                    L.d("set empty thumbnail bitmap for .ts file");
                    bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.BLACK);
                }
            }
            if (bitmap != null) {
                onBitmapLoaded(requesterId, item, BitmapUtils.flipBitmap(bitmap));
            } else {
                onBitmapLoaded(requesterId, item, bitmap);
            }
        } catch (Exception e) {
            try {
                throw new Exception(e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Any exception in the block above still ends in a null report, so Unity gets a
            // message for the item.
            onBitmapLoaded(requesterId, item, null);
        }
    }

    private void loadThumbnail(String requesterId, String imageFormat, boolean useThumbUtil, final String path,
                               int subType, int width, int height, int filter, final int item, String accessToken) {

        Bitmap bitmap = null;
        // A null imageFormat counts as an image.
        boolean video = imageFormat != null && imageFormat.contains("video");

        if (useThumbUtil) {
            // When ThumbnailUtil has no instance, bitmap stays null and a failure is reported
            // below.
            if (ThumbnailUtil.getInstance() != null) {
                if (!video) {
                    // Images with useThumbUtil go to Glide and return at once. Glide's listener
                    // reports the result, so nothing below runs for them.
                    loadWithGlide(requesterId, path, width, height, filter, item, accessToken);
                    return;
                } else {
                    bitmap = ThumbnailUtil.getInstance().getThumbnail(path, "video",
                            null, subType, width, height);
                }
            }

        } else {
            if (!video) {
                bitmap = DecodeUtils.decodeImage(path, width);
                // -1 for both width and height means keep the decoded size, which the upscale
                // check below then uses.
                if (bitmap != null && width == -1 && height == -1) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }

                // A decode narrower than 4096 is scaled to 4096 wide when 4096 or more was
                // requested, keeping the requested aspect. Multiplying before dividing keeps
                // precision: 8192x4096 requested gives 4096*4096/8192 = 2048, a 4096x2048 bitmap.
                if (bitmap != null && width >= 4096 && bitmap.getWidth() < 4096) {
                    int tempWidth = width;
                    int tempHeight = height;
                    tempHeight *= 4096;
                    tempHeight /= tempWidth;
                    tempWidth = 4096;
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, tempWidth, tempHeight, false);
                    bitmap.recycle();
                    bitmap = scaleBitmap;
                }

                // The bitmap is passed to BitmapUtils.rotateBitmap with subType only when subType
                // is nonzero.
                if (subType != 0) {
                    bitmap = BitmapUtils.rotateBitmap(bitmap, subType, true);
                }
            } else {
                ClipInfo clipInfo = Utils.getVideoClipInfo(path);
                // For clips with orientation 90 or 270 the requested width and height are swapped
                // before the thumbnail call, e.g. 1920x1080 becomes 1080x1920.
                if (clipInfo.getOrientation() == 90 || clipInfo.getOrientation() == 270) {
                    int swap = width;
                    width = height;
                    height = swap;
                }
                if (ThumbnailUtil.getInstance() != null) {
                    bitmap = ThumbnailUtil.getInstance().getThumbnail(path, "video",
                            null, subType, width, height);
                }
            }
        }

        try {
            if (bitmap != null) {
                // Filters apply only to images; video thumbnails are only flipped.
                if (!video && (filter > 0)) {
                    ImageFilterController filterController = ImageFilterController.getInstance(VRGalleryApplication.getContext());
                    bitmap = filterController.processFilter(bitmap, filter);
                }
                final Bitmap resultBitmap = BitmapUtils.flipBitmap(bitmap);
                // The pre-flip bitmap is recycled, and only the flipped result is passed to
                // onBitmapLoaded.
                bitmap.recycle();
                onBitmapLoaded(requesterId, item, resultBitmap);
            } else {
                onBitmapLoaded(requesterId, item, bitmap);
            }
        } catch (Exception exception) {
            try {
                throw new Exception(exception.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception in the block above still produces a null report for the item.
            onBitmapLoaded(requesterId, item, null);
        }
    }

    /**
     * Center-crops to width x height. As in CloudLoader, a failure reports null, so Unity still
     * gets a failure message. Returning false afterwards lets Glide notify its target as well.
     */
    private void loadWithGlide(final String requesterId, final String path, final int width, final int height, final int filter, final int item, final String accessToken) {
        // Runs on the executor thread, so unlike CloudLoader the request is built here without
        // posting to MainHandler. submit(width, height) sizes the center crop.
        Glide.with(UnityPlayer.currentActivity)
                .asBitmap()
                .load(path)
                .apply(RequestOptions.centerCropTransform())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Applies the caller's filter and the flip, as CloudLoader does.
                        Bitmap bitmap = applyPostOperations(resource, filter);
                        onBitmapLoaded(requesterId, item, bitmap);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        onBitmapLoaded(requesterId, item, null);
                        return false;
                    }
                }).submit(width, height);
    }

}
