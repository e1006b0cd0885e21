/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

/** Keeps the target size only: MediaPlayer allocates its own buffers, so nothing is allocated here. */
public final class DefaultAllocator implements Allocator {
    private int targetBufferSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        this.targetBufferSize = targetBufferSize;
    }

    public synchronized int getTotalBytesAllocated() {
        return 0;
    }

    public synchronized void reset() {
        targetBufferSize = 0;
    }
}
