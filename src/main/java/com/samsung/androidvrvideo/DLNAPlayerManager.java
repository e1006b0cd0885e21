/*
 * Plays a network URL through an ExoPlayer-based player, optionally merged with an external SubRip
 * subtitle file, and lets callers list and choose text tracks. startMovie with a subtitle path
 * stores the URL, surface, subtitle path and saved resume position, then posts initializePlayer to
 * the UI thread. initializePlayer builds the player and track selector once, prepares the sources,
 * starts playback and seeks to the saved position. PlayerListener turns player events into changes
 * of mIsPrepared and notifications to the behaviors and VideoController. The subtitle methods read
 * the track selector's mapped track info and use the format id "EXTERNAL" to tell the sideloaded
 * subtitle apart from tracks embedded in the stream.
 */
package com.samsung.androidvrvideo;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrvideo.audio3d.Audio3DBehaviorSupport;
import com.samsung.androidvrvideo.player.ExoPlayerGallery;
import com.samsung.androidvrvideo.player.MediaPlayerBehaviorNormal;
import com.samsung.androidvrvideo.seek.SeekBehaviorNormal;
import com.samsung.androidvrvideo.subtitle.IPlayerSubtitle;
import com.samsung.androidvrvideo.subtitle.SubtitleBehaviorSupport;
import com.samsung.androidvrvideo.utils.SubtitleExoPlayerUtil;

import java.util.List;

public class DLNAPlayerManager extends BasePlayerManager implements IPlayerSubtitle {

    /**
     * Nothing in this class assigns this field, so it stays 0 and the seek in initializePlayer
     * always targets the first window.
     */
    private int windowIndex;
    /**
     * Resume point for the current URL, read in startMovie and applied by the seek at the end of
     * initializePlayer.
     */
    private long positionMs;
    /**
     * Sideloaded subtitle location; null and the empty string both mean no external subtitle, both
     * here and in getExternalSubtitleTrack.
     */
    private String externalSubtitlePath;

    /**
     * One instance receives player state, video renderer and text output events, and it is
     * registered only once, on the first player.
     */
    private PlayerListener listener = new PlayerListener();
    private Surface surface;
    /**
     * Assigned by buildMediaSource and reused for the subtitle source, so both loads use the same
     * HTTP factory and bandwidth meter.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * Shared by the adaptive track selection and the HTTP data source, so the throughput measured
     * while downloading feeds the track choice.
     */
    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    TrackSelection.Factory trackSelectionFactory;
    /**
     * Created only in initializePlayer; getLanguages, setSubtitle and hasSubtitleTrack dereference
     * it, so they need a prior startMovie whose posted Runnable has already run.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Reset on every initializePlayer so that "normal_render_start" is sent once per start, not
     * once per rendered frame.
     */
    private boolean firstFrameRendered = false;
    MediaSource mediaSource;

    public DLNAPlayerManager(Activity activityReference) {
        super(activityReference);
    }

    @Override
    public void init() {
        // These behaviors must be in place before startMovie, which reads the saved position
        // through mSeekBehavior.
        mMediaPlayerBehavior = new MediaPlayerBehaviorNormal(activityReference, this);
        mAudio3DBehavior = new Audio3DBehaviorSupport(activityReference);
        mSubtitleBehavior = new SubtitleBehaviorSupport(activityReference, this);
        mSeekBehavior = new SeekBehaviorNormal(this);
    }

    /**
     * Runs on the UI thread, posted there by startMovie. The player, track selector and listeners
     * are created only on the first call. Later calls reuse the same player, give it the new
     * surface and re-prepare it with new sources, so listeners are never registered twice.
     */
    private void initializePlayer() {
        L.d("DLNAplayer initializePlayer: url: " + currentMovieFilename);
        firstFrameRendered = false;
        ExoPlayerGallery mediaPlayer;
        if (mMediaPlayer == null) {
            trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            mMediaPlayer = new ExoPlayerGallery(new DefaultRenderersFactory(activityReference),
                    trackSelector, new DefaultLoadControl());
            mediaPlayer = (ExoPlayerGallery)mMediaPlayer;
            mediaPlayer.addListener(listener);
            mediaPlayer.setVideoDebugListener(listener);
            mediaPlayer.addTextOutput(listener);
        } else {
            mediaPlayer = (ExoPlayerGallery) mMediaPlayer;
        }
        mediaPlayer.setSurface(surface);
        // This call must come before the subtitle source is built, because it assigns the
        // dataSourceFactory field that the subtitle source uses.
        mediaSource = buildMediaSource(Uri.parse(currentMovieFilename));
        if (externalSubtitlePath != null && !externalSubtitlePath.isEmpty()) {
            // The "EXTERNAL" id tags the sideloaded track so the subtitle methods can tell it from
            // embedded tracks, and the SubRip MIME type makes the file parse as SRT.
            Format subtitleFormat = Format.createTextSampleFormat(
                            "EXTERNAL", MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, null);
            SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource(
                    Uri.parse(externalSubtitlePath), dataSourceFactory, subtitleFormat, C.TIME_UNSET);
            // MergingMediaSource exposes the tracks of both sources together, so the external
            // subtitle appears as one more text track group next to the stream's own.
            mediaPlayer.prepare(new MergingMediaSource(mediaSource, subtitleSource), true, false);
        } else {
            mediaPlayer.prepare(mediaSource, true ,false);
        }
        mediaPlayer.start();
        // The seek comes after start to resume playback: a saved position of 90000 gives seekTo(0,
        // 90000), which resumes 90 seconds in.
        mediaPlayer.seekTo(windowIndex, positionMs);
    }

    private MediaSource buildMediaSource(Uri uri) {
        // A new factory with the user agent "ua" is built on each call and replaces the field.
        dataSourceFactory = new DefaultHttpDataSourceFactory("ua", bandwidthMeter);
        // The default extractors detect the container from the stream content; with a null handler
        // and listener, no load events are reported.
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), null, null);
    }

    /**
     * This overload and the next only log; DLNA playback starts only through the subtitle path
     * overload.
     */
    @Override
    public void startMovie(int handle) {
        L.d("DLNAplayer startMovie++");
    }

    @Override
    public void startMovie(String url, Surface surface, int handle) {
        L.d("DLNAplayer startMovie++");
    }
    @Override
    public void startMovie(final String url, final Surface surface, final String subtitlePathName) {
        // These fields are stored before the post because initializePlayer reads them later on the
        // UI thread; a second call made before the first Runnable runs overwrites them, so both
        // runs use the latest values.
        this.surface = surface;
        currentMovieFilename = url;
        playbackFinished = false;
        externalSubtitlePath = subtitlePathName;
        positionMs = mSeekBehavior.getSavedCurrentPosition(activityReference, url);
        L.d("DLNAplayer startMovie++");

        // Player creation and preparation happen on the UI thread, so this method returns before
        // the player exists.
        activityReference.runOnUiThread(new Runnable() {
            public void run() {
                initializePlayer();
            }
        });
        L.d("DLNAplayer startMovie--");
    }

    @Override
    public String[] getSubtitleList(String videoPath) {
        L.d("videoPath: " + videoPath);
        // Before preparation, or with no player, an empty array is returned instead of asking the
        // subtitle behavior.
        if (isPrepared() && mMediaPlayer != null) {
            return mSubtitleBehavior.getSubtitleList(this, videoPath);
        } else {
            return new String[]{};
        }
    }

    @Override
    public void setSubtitle(String path, String[] data) {
        // The call is delegated only when the player is the ExoPlayer-based type and is prepared;
        // otherwise nothing happens.
        if (mMediaPlayer instanceof ExoPlayerGallery
                && isPrepared() && mMediaPlayer != null) {
            mSubtitleBehavior.setSubtitle(this, path, data);
        }
    }

    @Override
    public String[] getLanguageList(String videoPath, String subPath) {
        if (isPrepared() && mMediaPlayer != null) {
            return mSubtitleBehavior.getLanguageList(this, videoPath, subPath);
        } else {
            return new String[]{};
        }
    }

    @Override
    public String[] getLanguages(String subtitlePath) {
        L.d("subtitlePath: " + subtitlePath);
        // Any non-null path returns the single entry "und" without looking at tracks; only a null
        // path reads the embedded track languages.
        if(!(subtitlePath == null)){
            return new String[]{"und"};
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return new String[]{};
        }
        int mRenderIndex = -1;
        // The loop keeps the last renderer that both has tracks and is of text type, and the index
        // stays -1 when there is none.
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            if (trackGroups.length != 0 && ((ExoPlayerGallery) mMediaPlayer).getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
                mRenderIndex = rendererIndex;
            }
        }

        if(mRenderIndex>=0 && mRenderIndex < mappedTrackInfo.length) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(mRenderIndex);
            // There is one slot per group, holding the last non-EXTERNAL track's language string;
            // a group whose only track is EXTERNAL keeps a null slot, so groups [embedded "en"]
            // and [EXTERNAL] give {"en", null}.
            String[] languages = new String[trackGroups.length];
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup trackGroup = trackGroups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    if (!"EXTERNAL".equals(trackGroup.getFormat(trackIndex).id)) {
                        languages[groupIndex] = SubtitleExoPlayerUtil
                                .buildLanguageString(trackGroup.getFormat(trackIndex));
                    }
                }
            }
            return languages;
        } else {
            return new String[]{};
        }
    }

    @Override
    public void setSubtitle(String[] languages, String subtitlePath) {
        L.d("subtitle: " + subtitlePath);
        // The builder starts from the current parameters so other renderer settings carry over;
        // with no mapped info, which means nothing is prepared yet, the method returns without
        // changing anything.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.ParametersBuilder subtitlingParametersBuilder = trackSelector.buildUponParameters();
        if (mappedTrackInfo == null) {
            return;
        }
        int mRenderIndex = -1;
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            if (trackGroups.length != 0 && ((ExoPlayerGallery) mMediaPlayer).getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
                mRenderIndex = rendererIndex;
            }
        }
        if (mRenderIndex>=0 && mRenderIndex<= mappedTrackInfo.length) {
            // Both arguments null means subtitles off: the text renderer is disabled and its
            // override is cleared, so turning subtitles on later starts with no forced track.
            if (languages== null && subtitlePath == null) {
                L.d("subtitle off: ");
                subtitlingParametersBuilder.setRendererDisabled(mRenderIndex, true);
                subtitlingParametersBuilder.clearSelectionOverrides(mRenderIndex);
            } else {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(mRenderIndex);
                int groupIndex = -1;
                int trackIndex = -1;
                for (int i = 0; i < trackGroups.length; i++) {
                    TrackGroup trackGroup = trackGroups.get(i);
                    for (int j = 0; j < trackGroup.length; j++) {
                        String language = SubtitleExoPlayerUtil.buildLanguageString(
                                trackGroup.getFormat(j));
                        // Only tracks the renderer reports as fully handled are candidates.
                        if (mappedTrackInfo.getTrackSupport(mRenderIndex, i, j) == RendererCapabilities.FORMAT_HANDLED) {
                            // With no language list, the EXTERNAL track is picked; otherwise a
                            // track's built language string must equal any requested entry, and
                            // later matches overwrite earlier ones. For example, languages {"en"}
                            // with group 0 "fr" and group 1 "en" gives override (1, 0).
                            if (languages == null) {
                                if ("EXTERNAL".equals(trackGroup.getFormat(j).id)) {
                                    groupIndex = i;
                                    trackIndex = j;
                                }
                            } else {
                                for (int k = 0; k < languages.length; k++) {
                                    if (language.equals(languages[k])) {
                                        groupIndex = i;
                                        trackIndex = j;
                                    }
                                }
                            }
                        }
                    }
                }
                // Without a match, the renderer flags and overrides stay as they were and no
                // notification is sent, though the unchanged builder is still applied below.
                if (groupIndex >= 0 && trackIndex >= 0) {
                    DefaultTrackSelector.SelectionOverride selectionOverride =
                            new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
                    subtitlingParametersBuilder.setRendererDisabled(mRenderIndex, false);
                    subtitlingParametersBuilder.setSelectionOverride(mRenderIndex, trackGroups, selectionOverride);
                    VideoController.getInstance().notifyOnPlayerStateChanged("normal_subtitle_true");
                }
            }
            // Setting the parameters makes the selector choose tracks again with the new override
            // or the disabled renderer.
            trackSelector.setParameters(subtitlingParametersBuilder);
        }
    }

    @Override
    public boolean hasSubtitleTrack() {
        // The result is true only for a text track without the EXTERNAL id, so a sideloaded
        // subtitle alone gives false.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null && mappedTrackInfo.length > 0) {
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                if (trackGroups.length != 0 && ((ExoPlayerGallery) mMediaPlayer)
                        .getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
                    for (int groupIndex = 0; groupIndex < trackGroups.length ; groupIndex++) {
                        TrackGroup trackGroup = trackGroups.get(groupIndex);
                        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                            if (!"EXTERNAL".equals(trackGroup.getFormat(trackIndex).id)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String getExternalSubtitleTrack() {
        // An empty path is treated like an absent one and reported as null.
        if (externalSubtitlePath != null && !externalSubtitlePath.isEmpty()) {
            return externalSubtitlePath;
        }
        return null;
    }

    /**
     * As an inner class, the listener writes the manager's mIsPrepared and calls its behaviors;
     * apart from state, error, seek, cue, video-enabled and first-frame events, the callbacks only
     * log.
     */
    private class PlayerListener implements Player.EventListener, TextRenderer.Output, VideoRendererEventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            L.d(" DLNAplayer onTracksChanged++");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            L.d(" DLNAplayer onLoadingChanged++: " + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // IDLE and ENDED clear mIsPrepared so that the guarded subtitle methods return empty
            // arrays; READY does not set the flag, since onVideoEnabled does that.
            String stateDescription = "";
            switch (state) {
                case Player.STATE_IDLE:
                    stateDescription = "STATE_IDLE";
                    mIsPrepared = false;
                    break;
                case Player.STATE_BUFFERING:
                    stateDescription = "STATE_BUFFERING";
                    break;
                case Player.STATE_READY:
                    stateDescription = "STATE_READY";
                    break;
                case Player.STATE_ENDED:
                    stateDescription = "STATE_ENDED";
                    mIsPrepared = false;
                    mMediaPlayerBehavior.onPlayerStateChanged("completion");
                    break;
            }

            L.d("DLNAPlayer state: " + stateDescription);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException exception) {
            L.d("DLNAplayer onPlayerError++ type: " + exception.type);
            // The prepared flag is cleared before fail and the error notification, so nothing
            // treats the failed player as prepared while they run.
            mIsPrepared = false;
            DLNAPlayerManager.this.fail(exception.toString());
            VideoController.getInstance().notifyOnMediaPlayerError("error_msg_fail_to_play_body");
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            L.d("DLNAplayer onPositionDiscontinuity++");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            L.d("DLNAplayer onPlaybackParametersChanged++");
        }

        @Override
        public void onSeekProcessed() {
            L.d("DLNAplayer onSeekProcessed++");
            // The seek behavior is told first, then the player behavior gets "seek_complete".
            mSeekBehavior.onSeekComplete(mMediaPlayer);
            mMediaPlayerBehavior.onPlayerStateChanged("seek_complete");
        }

        @Override
        public void onCues(List<Cue> cues) {
            // Cues go to the subtitle behavior unfiltered, whether they come from an embedded or
            // the external track.
            mSubtitleBehavior.onExoPlayerSubtitle(cues);
        }

        @Override
        public void onVideoEnabled(DecoderCounters counters) {
            L.d(" DLNAplayer onVideoEnabled++");
            // "prepared" and then "start" are signalled when the video renderer is enabled, not on
            // STATE_READY.
            mIsPrepared = true;
            mMediaPlayerBehavior.onPlayerStateChanged("prepared");
            mMediaPlayerBehavior.onPlayerStateChanged("start");
        }

        @Override
        public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initalizationDurationMs) {
            L.d(" DLNAplayer onVideoDecoderInitialized++");
        }

        @Override
        public void onVideoInputFormatChanged(Format format) {
            L.d(" DLNAplayer onVideoInputFormatChanged++");
        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {
            L.d(" DLNAplayer onDroppedFrames++");
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            L.d(" DLNAplayer onVideoSizeChanged++: " + width + " height: " + height);
        }

        @Override
        public void onRenderedFirstFrame(Surface surface) {
            L.d(" DLNAplayer onRenderedFirstFrame++");
            // Only the first rendered frame after each initializePlayer triggers the notification.
            if (!firstFrameRendered) {
                firstFrameRendered = true;
                VideoController.getInstance().notifyOnPlayerStateChanged("normal_render_start");
            }
        }

        @Override
        public void onVideoDisabled(DecoderCounters counters) {
            L.d(" DLNAplayer onVideoDisabled++");
        }
    }
}
