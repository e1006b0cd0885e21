/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

/** MediaPlayer buffers on its own; this only keeps the allocator a load control hands out. */
public class DefaultLoadControl implements LoadControl {
    private final DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);

    public void onPrepared() {
    }

    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public void onStopped() {
        allocator.reset();
    }

    public void onReleased() {
        allocator.reset();
    }

    public Allocator getAllocator() {
        return allocator;
    }

    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        return true;
    }

    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        return true;
    }
}
