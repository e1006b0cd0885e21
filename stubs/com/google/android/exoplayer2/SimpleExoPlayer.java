/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer: the media source's URI
 * is its data source, a side-loaded subtitle becomes a timed-text source (track id "EXTERNAL"), and
 * MediaPlayer's callbacks are passed on as ExoPlayer's (prepared -> onVideoEnabled + READY, first
 * frame, size, completion -> ENDED, error -> onPlayerError + IDLE, seek done -> onSeekProcessed,
 * timed text -> onCues). Renderers are fixed: video, audio, text.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements TrackSelector.InvalidationListener {

    public interface VideoListener {
    }

    private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    private static final int TEXT_RENDERER = 2;

    private final Context context;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<TextOutput> textOutputs = new CopyOnWriteArrayList<>();
    private VideoRendererEventListener videoDebugListener;

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long pendingSeekMs = C.TIME_UNSET;
    private int bufferedPercent;
    private Surface surface;
    private float volume = 1f;
    private Uri sidecarUri;
    private String sidecarPath;
    private TrackGroupArray textGroups;
    private int[] textTrackIndices = new int[0];
    private int selectedTextTrack = -1;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector,
                              LoadControl loadControl, Object drmSessionManager) {
        // Any factory other than DefaultRenderersFactory throws ClassCastException in this stub,
        // unlike ExoPlayer, which builds renderers from any RenderersFactory; drmSessionManager is
        // ignored.
        this.context = ((DefaultRenderersFactory) renderersFactory).context;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        trackSelector.init(this);
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    /**
     * The listener is dropped in this stub, unlike ExoPlayer, which reports audio renderer events
     * to it.
     */
    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    /**
     * Also dropped here; ExoPlayer passes video size changes and the first rendered frame to this
     * listener, while in this stub only the video debug listener gets them.
     */
    public void setVideoListener(VideoListener listener) {
    }

    public void addTextOutput(TextOutput output) {
        textOutputs.add(output);
    }

    /**
     * resetState is ignored in this stub, unlike ExoPlayer, which discards the previous timeline
     * and track state when it is true.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releasePlayer();
        Uri uri = null;
        sidecarUri = null;
        MediaSource[] sources = mediaSource instanceof MergingMediaSource
                ? ((MergingMediaSource) mediaSource).mediaSources : new MediaSource[]{mediaSource};
        for (MediaSource source : sources) {
            if (source instanceof ExtractorMediaSource) {
                uri = ((ExtractorMediaSource) source).uri;
            } else if (source instanceof SingleSampleMediaSource) {
                sidecarUri = ((SingleSampleMediaSource) source).uri;
            }
        }
        if (resetPosition) {
            pendingSeekMs = C.TIME_UNSET;
        }
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                if (player == mediaPlayer) {
                    onMediaPrepared(player);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && videoDebugListener != null) {
                    videoDebugListener.onRenderedFirstFrame(surface);
                }
                return false;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                if (videoDebugListener != null) {
                    // Rotation is always 0 and the pixel ratio always 1 here, while ExoPlayer
                    // passes the values from the video's format.
                    videoDebugListener.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                setState(Player.STATE_ENDED);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                fail("MediaPlayer error " + what + "/" + extra);
                return true;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer player) {
                for (Player.EventListener listener : listeners) {
                    listener.onSeekProcessed();
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                bufferedPercent = percent;
            }
        });
        mp.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            public void onTimedText(MediaPlayer player, android.media.TimedText text) {
                List<Cue> cues = text == null || text.getText() == null
                        ? Collections.<Cue>emptyList() : Collections.singletonList(new Cue(text.getText()));
                for (TextOutput output : textOutputs) {
                    output.onCues(cues);
                }
            }
        });
        try {
            mp.setSurface(surface);
            mp.setVolume(volume, volume);
            mp.setDataSource(context, uri);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e.toString());
            return;
        }
        loadControl.onPrepared();
        setState(Player.STATE_BUFFERING);
        if (sidecarUri != null) {
            fetchSidecar(mp, sidecarUri);
        }
    }

    /** A local subtitle is used where it is; a remote one is copied into the cache first. */
    private void fetchSidecar(final MediaPlayer mp, final Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            sidecarPath = uri.getPath();
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final File file = new File(context.getCacheDir(), "exoplayer_sidecar.srt");
                try (InputStream in = new URL(uri.toString()).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    return;
                }
                handler.post(new Runnable() {
                    public void run() {
                        if (mp == mediaPlayer) {
                            sidecarPath = file.getPath();
                            if (prepared) {
                                publishTracks(mp);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void onMediaPrepared(MediaPlayer mp) {
        prepared = true;
        publishTracks(mp);
        if (videoDebugListener != null) {
            videoDebugListener.onVideoEnabled(new DecoderCounters());
        }
        setState(Player.STATE_READY);
        if (pendingSeekMs != C.TIME_UNSET) {
            mp.seekTo((int) pendingSeekMs);
            pendingSeekMs = C.TIME_UNSET;
        }
        if (playWhenReady) {
            mp.start();
        }
    }

    /** Adds the side-loaded subtitle, maps MediaPlayer's tracks to the three renderers and hands them to the track selector. */
    private void publishTracks(MediaPlayer mp) {
        int externalIndex = -1;
        MediaPlayer.TrackInfo[] infos;
        try {
            if (sidecarPath != null) {
                mp.addTimedTextSource(sidecarPath, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                sidecarPath = null;
                externalIndex = mp.getTrackInfo().length - 1;
            }
            infos = mp.getTrackInfo();
        } catch (IOException | RuntimeException e) {
            infos = new MediaPlayer.TrackInfo[0];
        }
        List<List<TrackGroup>> groups = new ArrayList<>();
        for (int i = 0; i < RENDERER_TYPES.length; i++) {
            groups.add(new ArrayList<TrackGroup>());
        }
        List<Integer> textIndices = new ArrayList<>();
        for (int i = 0; i < infos.length; i++) {
            int type = infos[i].getTrackType();
            int renderer = type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO ? 0
                    : type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO ? 1
                    : type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT
                    || type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE ? TEXT_RENDERER : -1;
            if (renderer < 0) {
                continue;
            }
            boolean external = i == externalIndex;
            groups.get(renderer).add(new TrackGroup(new Format(external ? "EXTERNAL" : String.valueOf(i),
                    external ? MimeTypes.APPLICATION_SUBRIP : null, infos[i].getLanguage())));
            if (renderer == TEXT_RENDERER) {
                textIndices.add(i);
            }
        }
        TrackGroupArray[] arrays = new TrackGroupArray[RENDERER_TYPES.length];
        int[][][] support = new int[RENDERER_TYPES.length][][];
        for (int r = 0; r < RENDERER_TYPES.length; r++) {
            arrays[r] = new TrackGroupArray(groups.get(r).toArray(new TrackGroup[0]));
            support[r] = new int[arrays[r].length][];
            for (int g = 0; g < arrays[r].length; g++) {
                support[r][g] = new int[]{RendererCapabilities.FORMAT_HANDLED};
            }
        }
        textGroups = arrays[TEXT_RENDERER];
        textTrackIndices = new int[textIndices.size()];
        for (int i = 0; i < textTrackIndices.length; i++) {
            textTrackIndices[i] = textIndices.get(i);
        }
        ((MappingTrackSelector) trackSelector).onSelectionActivated(
                new MappingTrackSelector.MappedTrackInfo(arrays, support));
        for (Player.EventListener listener : listeners) {
            // Only the text track groups and an empty selection are passed here; ExoPlayer passes
            // all of the player's track groups and its current selections.
            listener.onTracksChanged(textGroups, new TrackSelectionArray());
        }
        onTrackSelectionsInvalidated();
    }

    /** Applies the text renderer's override (or its being disabled) to MediaPlayer's tracks. */
    @Override
    public void onTrackSelectionsInvalidated() {
        if (!prepared || textGroups == null || !(trackSelector instanceof DefaultTrackSelector)) {
            return;
        }
        DefaultTrackSelector.Parameters parameters = ((DefaultTrackSelector) trackSelector).getParameters();
        DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(TEXT_RENDERER, textGroups);
        int target = parameters.getRendererDisabled(TEXT_RENDERER) || override == null
                ? -1 : textTrackIndices[override.groupIndex];
        if (target == selectedTextTrack) {
            return;
        }
        try {
            if (selectedTextTrack >= 0) {
                mediaPlayer.deselectTrack(selectedTextTrack);
            }
            if (target >= 0) {
                mediaPlayer.selectTrack(target);
            }
            selectedTextTrack = target;
        } catch (RuntimeException e) {
            selectedTextTrack = -1;
        }
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void fail(final String message) {
        releasePlayer();
        handler.post(new Runnable() {
            public void run() {
                setState(Player.STATE_IDLE);
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerError(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, message));
                }
            }
        });
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        textGroups = null;
        selectedTextTrack = -1;
        bufferedPercent = 0;
    }

    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    /**
     * windowIndex is ignored in this stub, unlike ExoPlayer, which seeks within the given timeline
     * window.
     */
    public void seekTo(int windowIndex, long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    /**
     * Fixed to video, audio and text here, while ExoPlayer takes its renderers, and so their count
     * and types, from the renderers factory.
     */
    public int getRendererType(int index) {
        return RENDERER_TYPES[index];
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && state == Player.STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void stop() {
        releasePlayer();
        loadControl.onStopped();
        setState(Player.STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        loadControl.onReleased();
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public long getCurrentPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeekMs == C.TIME_UNSET ? 0 : pendingSeekMs;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : C.TIME_UNSET;
    }

    public long getBufferedPosition() {
        if (!prepared) {
            return getCurrentPosition();
        }
        // Estimated here as MediaPlayer's buffering percent of the duration; ExoPlayer reports how
        // far the media has actually been loaded.
        return Math.max(mediaPlayer.getCurrentPosition(), (long) mediaPlayer.getDuration() * bufferedPercent / 100);
    }
}
