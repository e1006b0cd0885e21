/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Unlike ExoPlayer's class, which builds MappedTrackInfo itself in selectTracks, this stub only
 * stores whatever the player passes to onSelectionActivated.
 */
public abstract class MappingTrackSelector extends TrackSelector {

    /** The tracks of the prepared media, grouped per renderer. */
    public static final class MappedTrackInfo {
        public final int length;
        private final TrackGroupArray[] trackGroups;
        private final int[][][] formatSupport;

        public MappedTrackInfo(TrackGroupArray[] trackGroups, int[][][] formatSupport) {
            this.trackGroups = trackGroups;
            this.formatSupport = formatSupport;
            this.length = trackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }

        public int getTrackSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return formatSupport[rendererIndex][groupIndex][trackIndex];
        }
    }

    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public final void onSelectionActivated(Object info) {
        currentMappedTrackInfo = (MappedTrackInfo) info;
    }
}
