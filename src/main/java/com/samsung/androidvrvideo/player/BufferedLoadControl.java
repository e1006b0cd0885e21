package com.samsung.androidvrvideo.player;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;

/**
 * A load control that scales buffer durations and the video buffer size up.
 */
public final class BufferedLoadControl extends DefaultLoadControl {


    /**
     * listening event for load control
     */
    public interface EventListener {
        void onBufferedDurationSample(long bufferedDurationUs);
    }

    /**
     * The highest priority task which loading will be granted resources before.
     */
    public static final int LOADING_PRIORITY = C.PRIORITY_PLAYBACK;

    public static final int DEFAULT_MIN_BUFFER_MS = 15000;
    public static final int DEFAULT_MAX_BUFFER_MS = 30000;
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 2500;
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

    private Handler eventHandler;
    private EventListener eventListener;

    /**
     * Public and mutable: buffer durations read it only at construction, byte targets at each
     * onTracksSelected.
     */
    public static int VIDEO_BUFFER_SCALE_UP_FACTOR = 4;

    private final DefaultAllocator allocator;
    private final long minBufferUs;
    private final long maxBufferUs;
    private final long bufferForPlaybackUs;
    private final long bufferForRebufferUs;
    private final PriorityTaskManager priorityTaskManager;

    private int targetBufferSize;

    public BufferedLoadControl() {
        this(new DefaultAllocator(/* trimOnReset= */ true, C.DEFAULT_BUFFER_SEGMENT_SIZE));
    }

    public BufferedLoadControl(EventListener listener, Handler handler) {
        this(new DefaultAllocator(/* trimOnReset= */ true, C.DEFAULT_BUFFER_SEGMENT_SIZE));
        eventListener = listener;
        eventHandler = handler;
    }

    /**
     * Constructs a new instance.
     *
     * @param allocator A {@link DefaultAllocator} from which allocations for buffers will be made.
     */
    public BufferedLoadControl(DefaultAllocator allocator) {
        this(allocator, DEFAULT_MIN_BUFFER_MS, DEFAULT_MAX_BUFFER_MS,
                DEFAULT_BUFFER_FOR_PLAYBACK_MS, DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
    }

    /**
     * Constructs a new instance, using the provided values to override the default buffering
     * behavior.
     *
     * @param allocator                     The {@link DefaultAllocator} used by the loader.
     * @param minBufferMs                   The minimum duration of media that the player will attempt to
     *                                      ensure is buffered at all times, in milliseconds.
     * @param maxBufferMs                   The maximum duration of media that the player will attempt to buffer,
     *                                      in milliseconds.
     * @param bufferForPlaybackMs           The duration of media that must be buffered for playback to start
     *                                      or resume following a user action such as a seek, in milliseconds.
     * @param bufferForPlaybackAfterRebufferMs The default duration of media that must be buffered for
     *                                      playback to resume after a rebuffer, in milliseconds. A rebuffer is defined to be
     *                                      caused by buffer depletion rather than a user action.
     */
    public BufferedLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
            long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this(
                allocator,
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs,
                /* priorityTaskManager= */ null);
    }

    /**
     * Constructs a new instance, using the provided values to override the default buffering
     * behavior, and using the specified {@link PriorityTaskManager} to control prioritization of
     * buffering for this load control instance.
     *
     * @param allocator                        The {@link DefaultAllocator} used by the loader.
     * @param minBufferMs                      The minimum duration of media that the player will attempt to
     *                                         ensure is buffered at all times, in milliseconds.
     * @param maxBufferMs                      The maximum duration of media that the player will attempt to buffer,
     *                                         in milliseconds.
     * @param bufferForPlaybackMs              The duration of media that must be buffered for playback to start
     *                                         or resume following a user action such as a seek, in milliseconds.
     * @param bufferForPlaybackAfterRebufferMs The default duration of media that must be buffered for
     *                                         playback to resume after a rebuffer, in milliseconds. A rebuffer is defined to be
     *                                         caused by buffer depletion rather than a user action.
     * @param priorityTaskManager              If not null, registers itself as a task with priority
     *                                         {@link #LOADING_PRIORITY} during loading periods, and unregisters itself during draining
     *                                         periods.
     */
    public BufferedLoadControl(
            DefaultAllocator allocator,
            int minBufferMs,
            int maxBufferMs,
            long bufferForPlaybackMs,
            long bufferForPlaybackAfterRebufferMs,
            PriorityTaskManager priorityTaskManager) {
        this.allocator = allocator;
        // Only min and max durations are scaled. The first multiplication is int, widened at
        // 1000L. Defaults: 4 * 15000 ms gives a 60 s minimum, 4 * 30000 ms a 120 s maximum.
        minBufferUs = VIDEO_BUFFER_SCALE_UP_FACTOR * minBufferMs * 1000L;
        maxBufferUs = VIDEO_BUFFER_SCALE_UP_FACTOR * maxBufferMs * 1000L;
        // Not scaled: defaults give 2.5 s to start or resume after a user action and 5 s after a
        // rebuffer.
        bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        bufferForRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.priorityTaskManager = priorityTaskManager;
    }

    @Override
    public void onPrepared() {
        resetBuffering(false);
    }

    @Override
    public void onTracksSelected(
            Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // A null selection means the renderer is disabled and adds nothing.
        targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelections.get(i) != null) {
                targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());
                if (renderers[i].getTrackType() == C.TRACK_TYPE_VIDEO) {
                    // Multiplies the running total, so renderers earlier in the array are scaled
                    // too. Example: audio then video gives (audio + video) * 4; video then audio
                    // gives video * 4 + audio.
                    targetBufferSize *= VIDEO_BUFFER_SCALE_UP_FACTOR;
                }
            }
        }
        allocator.setTargetBufferSize(targetBufferSize);
    }


    @Override
    public void onStopped() {
        resetBuffering(true);
    }

    @Override
    public void onReleased() {
        resetBuffering(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed,
            boolean rebuffering) {
        // A threshold of zero or less lets playback start at once.
        long minBufferDurationUs = rebuffering ? bufferForRebufferUs : bufferForPlaybackUs;
        return minBufferDurationUs <= 0
                || bufferedDurationUs >= minBufferDurationUs;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        // Below min always loads; between min and max loads only until allocated bytes reach
        // targetBufferSize; above max stops.
        int bufferTimeState = getBufferState(bufferedDurationUs);
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasLoading = loading;
        loading =
                bufferTimeState == 2
                        || (bufferTimeState == 1 && !targetBufferSizeReached);
        // The priority task is added or removed only when loading changes, so add and remove stay
        // paired.
        if (priorityTaskManager != null && loading != wasLoading) {
            if (loading) {
                priorityTaskManager.add(LOADING_PRIORITY);
            } else {
                priorityTaskManager.remove(LOADING_PRIORITY);
            }
        }

        // Posts one sample per call on the handler's thread; without both a listener and a handler
        // nothing is posted.
        if(eventListener != null && eventHandler != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onBufferedDurationSample(bufferedDurationUs);
                }
            });
        }

        return loading;
    }

    /**
     * 0: above the maximum buffer, 2: below the minimum buffer, 1: in between.
     */
    private int getBufferState(long bufferedDurationUs) {
        // A duration exactly at max or at min counts as in between.
        return bufferedDurationUs > maxBufferUs
                ? 0
                : (bufferedDurationUs < minBufferUs ? 2 : 1);
    }
    private boolean loading;

    /**
     * onPrepared keeps allocated memory; stop and release also reset the allocator. The priority
     * task is removed only if loading had added it.
     */
    private void resetBuffering(boolean resetAllocator) {
        targetBufferSize = 0;
        if (priorityTaskManager != null && loading) {
            priorityTaskManager.remove(LOADING_PRIORITY);
        }
        loading = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }
}
