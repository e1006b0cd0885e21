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
     * @param addInfo 	Subtitle list
     * @param locale	Language Set.
     */
    void setSubtitle( String[] addInfo, String locale );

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
