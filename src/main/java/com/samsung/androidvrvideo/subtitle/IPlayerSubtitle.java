package com.samsung.androidvrvideo.subtitle;

/**
 * Subtitle Interface
 */
public interface IPlayerSubtitle {
    /**
     * Check if the subtitle track exists.
     *
     * @return
     *  When true, subtitle track exists. :ExoPlayer
     *  When false, subtitle track does not exist. :ExoPlayer
     */
    boolean hasSubtitleTrack();
    /**
     * Change the subtitle track by the language code.
     *
     * @param languages 	Language Set.
     * @param subtitlePath	Selected subtitle.
     */
    void setSubtitle( String[] languages, String subtitlePath );

    /**
     * if subtitle tracks are in Internal, return null
     * if subtitle tracks are in External, return search path
     */
    String getExternalSubtitleTrack( );

    /**
     * Return language list.
     *
     * @param selectedTrack selected Subtitle.
     * @return the subtitle Language List.
     */
    String[] getLanguages( String selectedTrack );

}
