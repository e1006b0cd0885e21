/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

/** Holds the context the player opens its sources with. */
public class DefaultRenderersFactory implements RenderersFactory {
    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
