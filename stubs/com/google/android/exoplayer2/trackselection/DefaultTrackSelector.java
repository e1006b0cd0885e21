/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.trackselection;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** Keeps per-renderer "disabled" flags and track overrides; the player applies them. */
public class DefaultTrackSelector extends MappingTrackSelector {

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }

    public static final class Parameters {
        private final SparseBooleanArray rendererDisabledFlags;
        private final SparseArray<SelectionOverride> selectionOverrides;
        private final SparseArray<TrackGroupArray> overriddenGroups;

        private Parameters(SparseBooleanArray disabled, SparseArray<SelectionOverride> overrides,
                           SparseArray<TrackGroupArray> groups) {
            rendererDisabledFlags = disabled;
            selectionOverrides = overrides;
            overriddenGroups = groups;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return rendererDisabledFlags.get(rendererIndex);
        }

        /** The override set for these groups of the renderer, or null. */
        public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            // This stub keeps one override per renderer and matches the group array by reference,
            // so setting an override for other groups replaces the earlier one. ExoPlayer keeps
            // one override per group array of each renderer.
            return overriddenGroups.get(rendererIndex) == groups ? selectionOverrides.get(rendererIndex) : null;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }
    }

    public static final class ParametersBuilder {
        private final SparseBooleanArray rendererDisabledFlags;
        private final SparseArray<SelectionOverride> selectionOverrides;
        private final SparseArray<TrackGroupArray> overriddenGroups;

        private ParametersBuilder(Parameters parameters) {
            rendererDisabledFlags = parameters.rendererDisabledFlags.clone();
            selectionOverrides = parameters.selectionOverrides.clone();
            overriddenGroups = parameters.overriddenGroups.clone();
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            rendererDisabledFlags.put(rendererIndex, disabled);
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            selectionOverrides.put(rendererIndex, override);
            overriddenGroups.put(rendererIndex, groups);
            return this;
        }

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            selectionOverrides.remove(rendererIndex);
            overriddenGroups.remove(rendererIndex);
            return this;
        }

        public Parameters build() {
            return new Parameters(rendererDisabledFlags.clone(), selectionOverrides.clone(), overriddenGroups.clone());
        }
    }

    private Parameters parameters = new Parameters(new SparseBooleanArray(), new SparseArray<SelectionOverride>(),
            new SparseArray<TrackGroupArray>());

    /**
     * The factory argument is ignored in this stub, unlike ExoPlayer, where the selector uses it
     * to create adaptive track selections.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public ParametersBuilder buildUponParameters() {
        return parameters.buildUpon();
    }

    public void setParameters(ParametersBuilder builder) {
        parameters = builder.build();
        invalidate();
    }
}
