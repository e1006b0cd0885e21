/*
 * Acts as the single Java-side entry point that a Unity scene drives for video playback, and
 * routes every call to one of several player managers built in init(). The main movie goes through
 * either the media manager or the DLNA manager, picked per path and MIME type; the reticle, BGM
 * and thumbnail managers each run alongside it. currentPlayerManager is the shared state that the
 * common, subtitle and query methods forward to, so it follows the last start call. Player events
 * come back through the notify methods, which pass them to Unity objects by name and to registered
 * listeners. Remote subtitles are downloaded to a fixed file and deleted on stop, and playing time
 * is added up in stored preferences.
 */
package com.samsung.androidvrvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Surface;
import android.webkit.URLUtil;

import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.common.Pref;
import com.samsung.androidvrcommon.listener.AudioChangeListener;
import com.samsung.androidvrcommon.receiver.AudioChangeReceiver;
import com.samsung.androidvrcommon.utils.ClipInfo;
import com.samsung.androidvrcommon.utils.GSIMUtils;
import com.samsung.androidvrcommon.utils.PlayerParam;
import com.samsung.androidvrcommon.utils.Utils;
import com.samsung.androidvrvideo.subtitle.SubtitleManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VideoController {
    private static final String TAG = VideoController.class.getSimpleName();
    /**
     * Holds the first non-null activity passed to getInstance and never replaces it; it is used
     * for the subtitle path, the preferences and the audio receiver.
     */
    private static Activity activity = null;
    private static VideoController instance = null;
    private BasePlayerManager mediaPlayerManager;
    private BasePlayerManager reticlePlayerManager;
    private BasePlayerManager bgmPlayerManager;
    private BasePlayerManager thumbnailPlayerManager;
    private DLNAPlayerManager dlnaPlayerManager;
    /**
     * Starts as the media manager in init() and is reassigned by selectPlayerManager and
     * startMovieFromResources; it stays null until init() runs.
     */
    private BasePlayerManager currentPlayerManager;

    /**
     * Names of the Unity objects that receive state, subtitle and reticle messages; all three
     * default to the same object until a setter changes them.
     */
    private String gameObjectName = "Services";
    private String subtitleObjectName = "Services";
    private String reticleGameObjectName = "Services";

    private SubtitleProcessingTask subtitleTask;

    public ArrayList<VideoControllerListener> mVideoControllerListeners
            = new ArrayList<VideoControllerListener>();

    /**
     * Absolute path of the one downloaded subtitle file, set in the constructor; each download
     * overwrites it and deleteSubtitle removes it.
     */
    static public String DOWNLOADED_SUBTITLE;

    /**
     * Start time in milliseconds of the current playing segment, or 0 when no segment is running.
     */
    private long videoPlayingTime = 0;
    private AudioChangeReceiver audioChangeReceiver = new AudioChangeReceiver();

    /**
     * Downloads the subtitle at the URL given to execute() into DOWNLOADED_SUBTITLE on a
     * background thread, then reports "downloaded_subtitle" on the UI thread.
     */
    public class SubtitleProcessingTask extends AsyncTask<String, Void, Void> {

        File outputFile;
        String url;
        @Override
        protected Void doInBackground(String... params) {

            InputStream in = null;
            FileOutputStream out = null;
            try {
                url = params[0];
                in = new URL(url).openStream();
                outputFile = getExternalFile();
                out = new FileOutputStream(outputFile);

                byte[] buffer = new byte[1024];
                int len ;
                // Copies in chunks of up to 1024 bytes, writing only the len bytes each read
                // returned, until read signals end of stream with -1.
                while((len = in.read(buffer)) != -1){
                    out.write(buffer, 0, len);
                }

            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, "error in downloading subs");
            } finally {
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException i) {
                        i.printStackTrace();
                        L.e(TAG, "error in downloading subs");
                    }

                if (out != null)
                    try {
                        out.close();
                    } catch (IOException i) {
                        i.printStackTrace();
                        L.e(TAG, "error in downloading subs");
                    }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            if(outputFile!= null)
                L.d("subtitle downloaded!!");

            // This message is sent whether or not the download worked, so the receiver must check
            // the file itself.
            notifyOnPlayerStateChanged("downloaded_subtitle");
            super.onPostExecute(param);
        }

        /**
         * createNewFile leaves an existing file in place, and the FileOutputStream then truncates
         * it; a null result makes that constructor throw, which the catch in doInBackground logs.
         */
        public File getExternalFile(){

            File externalFile;
            try {
                externalFile = new File(DOWNLOADED_SUBTITLE);
                externalFile.createNewFile();
                return  externalFile;
            }catch (Exception e) {
                L.e(TAG, "exception in file creation");
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Registered while a movie plays and unregistered on pause and stop; each device plug event
     * sends "on_audio_change" to the state object.
     */
    private final AudioChangeListener audioChangeListener = new AudioChangeListener() {
        @Override
        public void onDevicePlugged() {
            UnityPlayer.UnitySendMessage(gameObjectName, "OnPlayerStateChanged_VideoService", "on_audio_change");
        }
    };

    /**
     * Needs the static activity to be set already, which getInstance guarantees before calling it.
     */
    private VideoController() {
        L.d("");

        DOWNLOADED_SUBTITLE = activity.getExternalFilesDir(null).getPath() + "/DownloadedSubtitle.srt";
    }

    public void setGameObjectName(String gameObjectName) {
        this.gameObjectName = gameObjectName;
    }

    public void setSubtitleObjectName(String subtitleObjectName) {
        this.subtitleObjectName = subtitleObjectName;
    }

    public void setReticleGameObjectName(String reticleGameObjectName) {
        this.reticleGameObjectName = reticleGameObjectName;
    }

    /**
     * Lazily creates the single instance; once an activity is stored, later calls keep the first
     * one even if they pass another.
     */
    public static VideoController getInstance(Activity activity) {
        L.d("");

        if( VideoController.activity == null )
            VideoController.activity = activity;

        if (instance == null) {
            L.d("getInstance");
            instance = new VideoController();
        }

        return instance;
    }

    /**
     * Falls back to Unity's current activity when no activity has been stored yet.
     */
    public static VideoController getInstance() {
        if ( activity != null )
            return getInstance(activity);
        else
            return getInstance(UnityPlayer.currentActivity);
    }

    /**
     * Must run before any start, stop or query method, since the managers stay null until then;
     * the DLNA manager also needs its own init() call.
     */
    public void init() {
        L.d("");
        PlayerManagerFactory playerManagerFactory = new PlayerManagerFactory(activity);
        mediaPlayerManager = playerManagerFactory.create(PlayerManagerFactory.TYPE_MANAGER_MEDIA);
        reticlePlayerManager = playerManagerFactory.create(PlayerManagerFactory.TYPE_MANAGER_RETICLE);
        bgmPlayerManager = playerManagerFactory.create(PlayerManagerFactory.TYPE_MANAGER_BGM);
        thumbnailPlayerManager = playerManagerFactory.create(PlayerManagerFactory.TYPE_MANAGER_THUMBNAIL);
        dlnaPlayerManager = new DLNAPlayerManager(activity);
        dlnaPlayerManager.init();

        currentPlayerManager = mediaPlayerManager;
    }

    public BasePlayerManager getCurrentMoviePlayerManager() {
        return currentPlayerManager;
    }

    /**
     * Listeners are kept in a plain list, so the same listener added twice is notified twice, and
     * remove drops only the first match.
     */
    public void addVideoControllerListener(final VideoControllerListener listener) {
        mVideoControllerListeners.add(listener);
    }

    public void removeVideoControllerListener(final VideoControllerListener listener) {
        mVideoControllerListeners.remove(listener);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // each Player Manager
    /////////////////////////////////////////////////////////////////////////////////////////////

    public void startMovie(String path, Surface surface, String mimeType, String subtitlePath) {

        // Marks the start of a playing segment so that saveVideoPlayintTimeTime can add its length
        // later.
        videoPlayingTime=System.currentTimeMillis();
        L.d(TAG,"startMovie.mVideoPlayingTime: " +videoPlayingTime);
        L.d(TAG,"startMovie.mVideoPlayingTime: " +((System.currentTimeMillis()-videoPlayingTime)/1000F));
        // In player mode, a URL from the activity's parameters replaces the path the caller
        // passed.
        if (Utils.isPlayerMode()) {
            PlayerParam param = Utils.getParamsPlayerMode(activity);
            if (param != null) {
                path = param.getUrl();
            }
        }

        // Also sets currentPlayerManager as a side effect, so every later common call goes to the
        // same manager.
        BasePlayerManager playerManager = selectPlayerManager(path, mimeType);

        // An empty or null subtitle path reaches the manager as null.
        playerManager.startMovie(path, surface, TextUtils.isEmpty(subtitlePath) ? null : subtitlePath);
        audioChangeReceiver.register(audioChangeListener, activity);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        getCurrentMoviePlayerManager().setVolume(leftVolume, rightVolume);
    }

    public void startDownloadSubtitle(String subtitleURL){
        L.d(TAG, "startDownloadSubtitle");
        // A null or invalid URL skips the download but still sends "downloaded_subtitle", so the
        // receiver gets one such message either way.
        if(subtitleURL != null && URLUtil.isValidUrl(subtitleURL)) {
            subtitleTask = new SubtitleProcessingTask();
            subtitleTask.execute(subtitleURL);
        } else {
            notifyOnPlayerStateChanged("downloaded_subtitle");
        }
    }

    public void deleteSubtitle(){
        try{
            File externalFile = new File(DOWNLOADED_SUBTITLE);
            if (externalFile.exists()) {
                L.d("subtitle: delete file: "+DOWNLOADED_SUBTITLE);
                externalFile.delete();
            }
        }
        catch (Exception e) {
            L.e(TAG, "exception in file delete");
            e.printStackTrace();
        }
        // cancel(true) may interrupt the download thread, and a cancelled AsyncTask does not run
        // onPostExecute, so no "downloaded_subtitle" follows.
        if (subtitleTask != null) {
            subtitleTask.cancel(true);
            subtitleTask = null;
        }
    }

    public void startMovieFromResources(String path, Surface surface) {

        videoPlayingTime=System.currentTimeMillis();
        // Resource playback always uses the media manager, whatever the previous movie used.
        currentPlayerManager = mediaPlayerManager;

        currentPlayerManager.startMovieFromResources(path, surface);
        audioChangeReceiver.register(audioChangeListener, activity);
    }


    public void stopMovie() {

        // The timer is saved before stopping so the segment up to now is counted; deleting the
        // subtitle also cancels any pending download.
        deleteSubtitle();
        saveVideoPlayintTimeTime();
        currentPlayerManager.stopMovie();
        audioChangeReceiver.unregister(activity);

    }

    // reticle
    public void startReticleMovie(String path, Surface surface, int size) {
        reticlePlayerManager.startMovie(path, surface, size);
    }

    public void stopReticleMovie() {
        reticlePlayerManager.stopMovie();
    }

    public void startThumbnailMovie(String path, Surface surface) {
        thumbnailPlayerManager.startMovie(path, surface, 0);
    }

    public void stopThumbnailMovie() {
        thumbnailPlayerManager.stopMovie();
    }

    public void setReticleCurrentPosition(int pos) {
        reticlePlayerManager.setPosition(pos, D.SEEK_NORMAL);
    }

    // bgm
    public void startBGM(String path) {
        L.d("");
        // The path must be a decimal integer, otherwise parseInt throws NumberFormatException.
        bgmPlayerManager.startMovie(Integer.parseInt(path));
    }

    public void stopBGM() {
        bgmPlayerManager.stopMovie();
    }

    // gyro conrtrol
    public void updateSensor(int azimuth, int elevation, int roll) {
        mediaPlayerManager.updateSensor(azimuth, elevation, roll);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // common
    ////////////////////////////////////////////////////////////////////////////////////////////

    public void pauseMovie() {
        // Closes the current segment by adding its seconds to the stored total; resumeMovie opens
        // a new one.
        saveVideoPlayintTimeTime();
        currentPlayerManager.pauseMovie();
        audioChangeReceiver.unregister(activity);
    }

    public void pauseBGM() {
        bgmPlayerManager.pauseMovie();
    }

    public void resumeBGM() {
        bgmPlayerManager.resumeMovie();
    }

    public void resumeMovie() {
        // Restarts the segment timer that pauseMovie reset to 0.
        videoPlayingTime=System.currentTimeMillis();
        currentPlayerManager.resumeMovie();
        audioChangeReceiver.register(audioChangeListener, activity);
    }

    public int getDuration() {
        return currentPlayerManager.getDuration();
    }

    public int getVideoHeight() {
        return currentPlayerManager.getVideoHeight();
    }

    public int getVideoWidth() {
        return currentPlayerManager.getVideoWidth();
    }

    public int getVideoOrientation() {
        return currentPlayerManager.getVideoOrientation();
    }

    public int getPosition() {
        return currentPlayerManager.getPosition();
    }

    public int getBufferedPosition() {
        return currentPlayerManager.getBufferPosition();
    }

    public void setPosition(int target, int mode) {
        currentPlayerManager.setPosition(target, mode);
    }

    public void setSeekSpeed(int seekSpeed) {
        currentPlayerManager.setSeekSpeed(seekSpeed);
    }

    public boolean is3dAudioEnable() {
        return currentPlayerManager.is3dAudioEnable();
    }

    public boolean isWiredOrBtConnected() {return currentPlayerManager.isWiredOrBtConnected(); }

    public void set3dAudio(boolean enable) {
        currentPlayerManager.set3dAudio(enable);
    }

    public String[] getSubtitleList(String path) {
        boolean isURL = URLUtil.isValidUrl(path);
        // A remote path played by the media manager gets the one downloaded file as its only
        // subtitle; DLNA playback and local paths ask the manager.
        if(isURL && !(currentPlayerManager instanceof DLNAPlayerManager) ) {
            L.d("subtitle: Media player with remote subtitle");
            // if Media Player is selected, return the downloaded subtitle to transfer to mediaplayer
            return new String[] {DOWNLOADED_SUBTITLE};
        }else {
            return currentPlayerManager.getSubtitleList(path);
        }
    }

    public String[] getLanguageList(String path, String subTitle) {
        return currentPlayerManager.getLanguageList(path, subTitle);
    }

    public void setSubtitle(String path, String[] subtitle) {
        // Logs a language for each non-null entry, building one SubtitleManager per entry; a null
        // array skips the logging but is still passed on.
        if(subtitle != null){
            for (String s : subtitle) {
                if (s != null) {
                    SubtitleManager subtitleManager = new SubtitleManager(activity.getApplicationContext());
                    GSIMUtils.insertLog(activity.getApplicationContext(), "LANG", subtitleManager.getLanguageFromString(s), null);
                }
            }
        }
        currentPlayerManager.setSubtitle(path, subtitle);
    }

    public ClipInfo getVideoClipInfo(String path) {
        return Utils.getVideoClipInfo(path);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Commands
    ////////////////////////////////////////////////////////////////////////////////////////////


    public synchronized void getVideoDimensions(String path, String mimeType) {
        L.d(TAG, "" + TAG +" getMovieDimensions+++");
        // The clip info does not depend on the player, so the current manager reads it and keeps
        // it for getVideoWidth/Height/Orientation; a playing movie keeps its manager.
        currentPlayerManager.getMovieDimensions(path);
    }

    /**
     * Any path that is not a valid URL uses the media manager; a valid URL uses the media manager
     * only for AVI or WMV MIME types. For example, a valid URL with an MP4 MIME type goes to DLNA.
     */
    private BasePlayerManager selectPlayerManager(String path, String mimeType) {
        boolean isUrl = URLUtil.isValidUrl(path);
        if (isUrl) {
            L.d(TAG,"Utils.getMimeType: "+mimeType);

            // AVI and WMV streams go through the media player, other remote streams through DLNA
            if(Utils.isAviFileType(mimeType) || Utils.isWmvFileType(mimeType) )
            {
                L.d(TAG, "Utils.using mMediaPlayerManager");
                currentPlayerManager = mediaPlayerManager;

            } else {
                L.d(TAG, "Utils.using mDLNAPlayerManager");
                currentPlayerManager = dlnaPlayerManager;
            }
        } else {
            currentPlayerManager = mediaPlayerManager;
        }

        return currentPlayerManager;
    }

    public void pauseAll() {
        // Each check allows a call before init(), while the managers are still null.
        if (mediaPlayerManager != null) {
            mediaPlayerManager.pauseMovie();
        }
        if (reticlePlayerManager != null) {
            reticlePlayerManager.pauseMovie();
        }
        if (bgmPlayerManager != null) {
            bgmPlayerManager.pauseMovie();
        }
        if (thumbnailPlayerManager != null) {
            thumbnailPlayerManager.pauseMovie();
        }
        if (dlnaPlayerManager != null) {
            dlnaPlayerManager.pauseMovie();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////////////////////////////////////////

    public List<VideoControllerListener> getListener() {
        return mVideoControllerListeners;
    }

    public void notifyOnPlayerStateChanged(String message) {
        L.d("notifyOnPlayerSgtateChanged message : " + message);
        // Messages beginning with "reticle" go to the reticle object, and all others go to the
        // state object.
        if(message.startsWith("reticle")) {
            UnityPlayer.UnitySendMessage(reticleGameObjectName, "OnPlayerStateChanged_VideoService", message);
        } else {
            UnityPlayer.UnitySendMessage(gameObjectName, "OnPlayerStateChanged_VideoService", message);
        }
        for (VideoControllerListener listener : mVideoControllerListeners)
            listener.onPlayerStateChanged(message);
    }

    public void notifyOnPlayerStateChanged(String message, String params) {
        L.d("notifyOnPlayerSgtateChanged message : " + message + " params: " + params);
        // Message and params are joined by "|", so ("seek", "1200") arrives as "seek|1200" both in
        // Unity and at the listeners.
        if(message.startsWith("reticle")) {
            UnityPlayer.UnitySendMessage(reticleGameObjectName, "OnPlayerStateChanged_VideoService", message + "|" + params);
        } else {
            UnityPlayer.UnitySendMessage(gameObjectName, "OnPlayerStateChanged_VideoService", message + "|" + params);
        }
        for (VideoControllerListener listener : mVideoControllerListeners)
            listener.onPlayerStateChanged(message + "|" + params);
    }

    public void notifyOnMediaPlayerError(String message) {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnMediaPlayerError_VideoService", message);
        for (VideoControllerListener listener : mVideoControllerListeners)
            listener.onMediaPlayerError(message);
    }

    public void notifyOnSubtitleError(String message) {
        UnityPlayer.UnitySendMessage(subtitleObjectName, "OnSubtitleError_VideoService", message);
        for (VideoControllerListener listener : mVideoControllerListeners)
            listener.onSubtitleError(message);
    }

    public void notifyOnTimedText(String timedText, String param) {
        UnityPlayer.UnitySendMessage(subtitleObjectName, "OnSubtitleUpdated_VideoService", timedText + "|" + param);
        for (VideoControllerListener listener : mVideoControllerListeners)
            listener.onTimedText(timedText, param);
    }

    public void notifyOn3dAudioEnableChanged(boolean is3dAudioEnable) {
        UnityPlayer.UnitySendMessage(gameObjectName, "On3dAudioEnableChanged_VideoService", is3dAudioEnable ? "true" : "false");
        for (VideoControllerListener listener : mVideoControllerListeners)
            listener.on3dAudioEnableChanged(is3dAudioEnable);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // subtitle rendering
    ////////////////////////////////////////////////////////////////////////////////////////////

    public int getSubtitleTexture() {
        return currentPlayerManager.getSubtitleTexture();
    }

    public void releaseSubtitleTexture() {
        currentPlayerManager.releaseSubtitleTexture();
    }

    public void setSubtitleToTexture(String text) {
        currentPlayerManager.setSubtitleToTexture(text);
    }

    public void setSubtitleStyle(int type) {
        L.d("setSubtitlestyle: "+type);
        int fgColor, bgColor;
        // Type 1 gives black text on white and type 2 white on black; any other value gives white
        // text on a transparent background.
        switch (type) {
            case 1:
                fgColor = Color.BLACK;
                bgColor = Color.WHITE;
                break;
            case 2:
                fgColor = Color.WHITE;
                bgColor = Color.BLACK;
                break;
            default:
                fgColor = Color.WHITE;
                bgColor = Color.TRANSPARENT;
                break;
        }
        currentPlayerManager.setSubtitleStyle(fgColor, bgColor);
    }

    public void refreshSubtitleList(String path) {
        currentPlayerManager.refreshSubtitleList(path);
    }

    public void saveVideoPlayintTimeTime() {
        // no playback segment is running (e.g. stop right after pause)
        if (videoPlayingTime == 0) {
            return;
        }

        // Converts elapsed milliseconds to whole seconds, truncating, and adds the stored total: a
        // start at 10,000 and a save at 75,500 give 65 seconds, and a stored 120 becomes 185.
        videoPlayingTime= System.currentTimeMillis()-videoPlayingTime;
        videoPlayingTime= videoPlayingTime/1000;
        videoPlayingTime = videoPlayingTime + Pref.getLong(activity, "total_video_play_time", 0);
        Pref.setLong(activity, "total_video_play_time", videoPlayingTime);
        videoPlayingTime = 0;
    }

    public int getSavedCurrentPosition(String path) {
        // Reads the value stored under the path plus "_pos", with 0 when none is stored.
        return Pref.getInt(activity, path + "_pos", 0);
    }

    public void onActivityPause() {
        L.d("onPause");
        // Only the media, reticle and DLNA managers get the activity pause and resume calls; BGM
        // and thumbnail do not.
        if (mediaPlayerManager != null) {
            mediaPlayerManager.onActivityPause();
        }
        if (reticlePlayerManager != null) {
            reticlePlayerManager.onActivityPause();
        }
        if (dlnaPlayerManager != null) {
            dlnaPlayerManager.onActivityPause();
        }
    }

    public void onActivityResume() {
        L.d("onResume");
        if (mediaPlayerManager != null) {
            mediaPlayerManager.onActivityResume();
        }
        if (reticlePlayerManager != null) {
            reticlePlayerManager.onActivityResume();
        }
        if (dlnaPlayerManager != null) {
            dlnaPlayerManager.onActivityResume();
        }
    }
}
