/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

/** MediaPlayer measures nothing it could report; only the type is needed. */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
}
