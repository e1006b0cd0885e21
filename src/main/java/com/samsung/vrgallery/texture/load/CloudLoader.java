/*
 * Loads thumbnails with Glide for the texture loader base class. Each load overload posts a
 * request to the main handler. Glide's listener passes the result through applyPostOperations to
 * onBitmapLoaded, or passes null when the load fails. The overloads differ in what Glide loads (a
 * URL string or an ImageCache model), in whether a filter is applied, and in whether the request
 * is sized.
 */
package com.samsung.vrgallery.texture.load;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.samsung.androidvrcommon.handler.MainHandler;
import com.samsung.vrgallery.texture.AndroidTextureLoader;
import com.samsung.vrgallery.texture.model.ImageCache;
import com.unity3d.player.UnityPlayer;

public class CloudLoader extends AndroidTextureLoader {



    public CloudLoader() {
    }

    /**
     * Loads the URL without a filter, so the bitmap is only flipped. submit() with no size asks
     * Glide for the image at its original size.
     */
    @Override
    public void load(final String requesterId, final int item, final String url) {
        // The request is started on the main thread through MainHandler, so load returns before
        // any decoding happens.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Glide.with(UnityPlayer.currentActivity)
                        .asBitmap()
                        .load(url)
                        .apply(RequestOptions.centerCropTransform())
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Filter 0 skips the image filter, so only the flip is applied.
                                Bitmap bitmap = applyPostOperations(resource, 0);
                                onBitmapLoaded(requesterId, item, bitmap);
                                // Returning true marks the result as handled, so Glide does not
                                // also deliver it to the target.
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // A null bitmap reports the failure to Unity. Returning false lets
                                // Glide pass the failure on to the target as well.
                                onBitmapLoaded(requesterId, item, null);
                                return false;
                            }
                        }).submit();
            }
        });
    }

    /**
     * Loads through an ImageCache model built from id, baseUrl and acl instead of a plain URL, and
     * applies the given filter. Like the first overload, the request is unsized.
     */
    public void load(final String requesterId, final int item,
                     final String id, final String baseUrl, final String acl,
                     final int filter) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Glide.with(UnityPlayer.currentActivity)
                        .asBitmap()
                        .load(new ImageCache(id, baseUrl, acl))
                        .apply(RequestOptions.centerCropTransform())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Unlike the first overload, a positive filter runs the image
                                // filter before the flip.
                                Bitmap bitmap = applyPostOperations(resource, filter);
                                onBitmapLoaded(requesterId, item, bitmap);
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                onBitmapLoaded(requesterId, item, null);
                                return false;
                            }
                        }).submit();
            }
        });
    }

    /**
     * Same as the URL overload, but it applies filter and sizes the request, so Glide center-crops
     * to width by height, e.g. 512x512 for a square cell.
     */
    public void load(final String requesterId, final int item, final String url, final int width, final int height, final int filter) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Glide.with(UnityPlayer.currentActivity)
                        .asBitmap()
                        .load(url)
                        .apply(RequestOptions.centerCropTransform())
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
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
        });
    }

    /**
     * Factory equivalent to the public constructor.
     */
    public static CloudLoader create() {
        return new CloudLoader();
    }


}
