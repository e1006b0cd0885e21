/*
 * Drives a single media player for video or audio playback; the concrete subclass chooses the
 * seek, 3D-audio, subtitle and player behaviours in init, and the start paths dereference them. A
 * start request releases any previous player, builds a new MediaPlayerGallery, sets its data
 * source and listeners and calls prepareAsync. The prepared callback then starts playback and
 * reports state strings such as "prepared", "start", "completion" and "release" through the player
 * behaviour. Public pause, resume, stop and seek calls post their ...Local counterparts to the UI
 * thread. The player field, the prepared flag and the finished flag are shared between those calls
 * and the player callbacks, and the prepared callbacks, stop, fail and isPlaying synchronise on
 * the manager itself.
 */
package com.samsung.androidvrvideo;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.utils.ClipInfo;
import com.samsung.androidvrvideo.audio3d.Audio3DBehavior;
import com.samsung.androidvrvideo.player.IPlayer;
import com.samsung.androidvrvideo.player.MediaPlayerBehavior;
import com.samsung.androidvrvideo.player.MediaPlayerGallery;
import com.samsung.androidvrvideo.player.PlayerInterface;
import com.samsung.androidvrvideo.seek.SeekBehavior;
import com.samsung.androidvrvideo.subtitle.SubtitleBehavior;
import com.samsung.androidvrvideo.utils.ClipInfoTask;
import com.samsung.androidvrvideo.utils.OnVideoInfoLoaded;
import com.samsung.androidvrvideo.utils.ResourcesUtils;

import java.io.IOException;

public abstract class BasePlayerManager implements PlayerInterface {
    /**
     * Handler bound to the main looper, handed out through getHandler for code that must post work
     * to the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    protected IPlayer mMediaPlayer = null;
    /**
     * Set true only by a prepared callback and cleared by setOnStart, setOnStop, fail and the
     * descriptor start path. Position, duration, resume, seek and subtitle calls check it first,
     * so a still-preparing player yields defaults instead of throwing.
     */
    protected boolean mIsPrepared;
    /**
     * Set by URI-path completion and by fail, and cleared by startMovie and setOnStop. While it is
     * true, pause and stop save 0 instead of the current position.
     */
    protected boolean playbackFinished = true;
    /**
     * Non-null only when startMovie was given a subtitle path; the prepared callback then passes
     * the downloaded-subtitle marker to setTrackInfo.
     */
    private String downloadedSubtitle;

    /**
     * Only resumeMovieLocal reads this flag, refusing to restart playback while the activity is
     * paused.
     */
    private boolean activityPaused = false;
    /**
     * These are filled asynchronously by getMovieDimensions, not by the player, and stay 0 until
     * that task reports.
     */
    protected int mVideoWidth;
    protected int mVideoHeight;
    protected int mVideoOrientation;

    /**
     * The subclass init assigns these behaviours; the base class calls them without null checks.
     */
    public SeekBehavior mSeekBehavior;
    public Audio3DBehavior mAudio3DBehavior;
    public SubtitleBehavior mSubtitleBehavior;
    public MediaPlayerBehavior mMediaPlayerBehavior;

    /**
     * Only a transient focus loss pauses playback. Permanent loss, gain and ducking are just
     * logged, so nothing resumes on its own when focus returns.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            L.d("onAudioFocusChangedListener: AUDIOFOCUS_GAIN");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            L.d("onAudioFocusChangedListener: AUDIOFOCUS_LOSS");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            L.d("onAudioFocusChangedListener: AUDIOFOCUS_LOSS_TRANSIENT");
                            pauseMovie();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            L.d("onAudioFocusChangedListener: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                            break;
                    }
                }
            };

    /**
     * The tag is the runtime subclass name, not BasePlayerManager.
     */
    private final String logTag = getClass().getSimpleName();
    protected final Activity activityReference;
    /**
     * Key passed to saveCurrentMovieLocation; only startMovie(String, Surface, String) assigns it.
     */
    protected String currentMovieFilename;

    public BasePlayerManager(Activity activity){
        activityReference = activity;
    }


    public boolean isActivityPaused() {
        return activityPaused;
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    public IPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume){
        // Volume set before a player exists is dropped, not kept for the next player.
        if (mMediaPlayer!=null)
            mMediaPlayer.setVolume(leftVolume,rightVolume);
    }

    @Override
    public void startMovie(String pathName, Surface surface, String subtitlePathName) {
        L.d(logTag,"pathName : "+pathName);
        // Stored before startMovieLocal so the prepared callback can read it later.
        downloadedSubtitle = subtitlePathName;
        this.currentMovieFilename = pathName;
        // Cleared before starting so that a pause or stop during this clip saves the real position
        // rather than 0.
        playbackFinished = false;
        startMovieLocal(pathName,surface,mMediaPlayerBehavior.isLoop());
    }

    @Override
    public void startMovieFromResources(String resourceName, Surface surface){
        // The built path contains "android.resource", which steers startMovieLocal to the
        // context-based setDataSource overload.
        startMovie("android.resource://" + activityReference.getPackageName() + "/" + ResourcesUtils.getResId(resourceName), surface, null);
    }

    protected void startMovieLocal(final String path, Surface surface, boolean looping) {
        L.d(logTag,"startMovieLocal+++");
        // Focus is requested even if setup fails later. Completion, stop and fail each release it
        // again.
        mMediaPlayerBehavior.requestAudioFocus(audioFocusListener);
        if (mMediaPlayer != null) {
            // Only one player lives at a time, so the old one is released before the field is
            // replaced.
            mMediaPlayer.release();
            mMediaPlayerBehavior.onPlayerStateChanged("release");
        }
        mMediaPlayer = new MediaPlayerGallery();

        MediaPlayerGallery mediaPlayer = (MediaPlayerGallery)mMediaPlayer;
        // 3D audio is bound to the new player's audio session id before any data source is set.
        mAudio3DBehavior.create3DAudio(activityReference, mediaPlayer.getAudioSessionId());

        mMediaPlayerBehavior.setAudioAttribute(mediaPlayer);
        mMediaPlayerBehavior.setSurface(mediaPlayer,surface);

        try{
            // Resource URIs need the context overload of setDataSource; plain paths and URLs go
            // through the string overload.
            if(path.contains("android.resource"))
                mediaPlayer.setDataSource(activityReference, Uri.parse(path));
            else
                mediaPlayer.setDataSource(path);
        }catch(IOException e){      // data source無 or path無
            L.e(logTag, "mediaPlayer.setDataSource threw IOException");
            // fail releases the new player, nulls the field and drops audio focus, so returning
            // leaves no half-built player behind.
            fail(e.toString());
            return;
        }catch(IllegalStateException e){
            fail(e.toString());
            L.e(logTag, "mediaPlayer.setDataSource threw illegalStateException");
            return;
        }catch(IllegalArgumentException e){
            fail(e.toString());
            L.e("mediaPlayer.setDataSource threw IllegalArgumentException");
            return;
        }

        // Clears mIsPrepared so that queries return defaults until the prepared callback runs, and
        // resets the seek and player behaviours for the new player.
        setOnStart();

        mediaPlayer.setLooping(looping);

        mediaPlayer.setOnErrorListener(mMediaPlayerBehavior.getErrorListener());
        mediaPlayer.setOnInfoListener(mMediaPlayerBehavior.getInfoListener());
        // The lock below is on the manager, as in stopMovieLocal, so a stop cannot clear the player
        // while it is being started.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                synchronized (BasePlayerManager.this) {
                    L.d(logTag,"onPrepared +++");
                    try {
                        // The player may have been stopped and nulled between prepareAsync and
                        // this callback, in which case nothing starts.
                        if (mMediaPlayer != null) {
                            mIsPrepared = true;
                            mMediaPlayerBehavior.onPlayerStateChanged("prepared");

                            // The saved position for this path is applied before start, using the
                            // normal seek mode.
                            int savedCurrentPosition = mSeekBehavior.getSavedCurrentPosition(activityReference,path);
                            L.d(logTag, "savedCurrentPosition : "+savedCurrentPosition);
                            mSeekBehavior.setPosition(mMediaPlayer, savedCurrentPosition,D.SEEK_NORMAL);

                            // Playback starts muted; the volume stays at zero until setVolume is
                            // called again.
                            setVolume(0,0);
                            mMediaPlayer.start();

                            if(downloadedSubtitle != null) {
                                L.d("start with downloaded subtitle");
                                mSubtitleBehavior.setTrackInfo((MediaPlayerGallery) mMediaPlayer,
                                        path,VideoController.getInstance().DOWNLOADED_SUBTITLE);
                            }
                            else
                                mSubtitleBehavior.setTrackInfo((MediaPlayerGallery) mMediaPlayer,
                                        path);
                            mMediaPlayerBehavior.onPlayerStateChanged("start");
                        }
                    } catch (Exception e) {
                        L.e(e);
                    }
                    L.d(logTag,"onPrepared ---");
                }
            }
        });
        mediaPlayer.setOnTimedTextListener(mSubtitleBehavior.getOnTimedTextListener());
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                L.d(logTag, "mediaPlayer.onCompletion");
                // Marks the clip finished, so a later pause or stop saves 0. The save here records
                // the full duration with position 0.
                playbackFinished = true;
                try {
                    // Reads the duration straight from the player rather than through getDuration.
                    // An IllegalStateException from a released or reset player is caught and
                    // logged.
                    mSeekBehavior.saveCurrentMovieLocation(activityReference, mMediaPlayer.getIntDuration(), 0,currentMovieFilename);
                } catch (IllegalStateException e) {
                    L.e(logTag, "pauseMovie() caught illegalStateException");
                }
                mMediaPlayerBehavior.releaseAudioFocus(audioFocusListener);
                mMediaPlayerBehavior.onPlayerStateChanged("completion");
                // Unlike the descriptor path, the player is not released here and mIsPrepared
                // stays true.
                mSeekBehavior.setOnStop();
            }
        });

        mediaPlayer.setOnSeekCompleteListener(getOnSeekCompleteListner());

        try {
            // Returns at once; playback begins in the prepared callback, and preparation errors
            // arrive through the behaviour's error listener.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            fail(e.toString());
            L.e(logTag, "mediaPlayer.prepare threw illegalStateException");
            return;
        }
        L.d(logTag,"startMovieLocal---");
    }

    /**
     * Plays from an asset file descriptor. Unlike the path variant, it neither sets
     * currentMovieFilename nor clears playbackFinished, applies no saved position, and releases
     * the player on completion.
     */
    public void startMovieLocal(AssetFileDescriptor afd, final boolean looping) {
        mMediaPlayerBehavior.requestAudioFocus(audioFocusListener);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayerBehavior.onPlayerStateChanged("release");
        }
        mIsPrepared = false;
        mMediaPlayer = new MediaPlayerGallery();
        MediaPlayerGallery mediaPlayer = (MediaPlayerGallery)mMediaPlayer;
        mSeekBehavior.setOnStart();

        try{
            // Offset and length matter because an asset descriptor points into the package file,
            // not at a standalone file.
            mediaPlayer.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
        }catch(IOException e){      // data source無 or path無
            L.e(logTag, "mediaPlayer.setDataSource threw IOException");
            fail(e.toString());
            return;
        }catch(IllegalStateException e){
            fail(e.toString());
            L.e(logTag, "mediaPlayer.setDataSource threw illegalStateException");
            return;
        }catch(IllegalArgumentException e){
            fail(e.toString());
            L.e(logTag, "mediaPlayer.setDataSource threw IllegalArgumentException");
            return;
        }
        mMediaPlayerBehavior.setOnStart(mediaPlayer);

        mediaPlayer.setLooping(looping);

        mediaPlayer.setOnErrorListener(mMediaPlayerBehavior.getErrorListener());
        mediaPlayer.setOnInfoListener(mMediaPlayerBehavior.getInfoListener());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                synchronized (BasePlayerManager.this) {
                    // Here mIsPrepared and the "prepared" report happen before the null check,
                    // unlike in the path variant.
                    mIsPrepared = true;
                    mMediaPlayerBehavior.onPlayerStateChanged("prepared");
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                            mMediaPlayerBehavior.onPlayerStateChanged("start");
                        }
                    } catch (IllegalStateException e) {
                        L.e(logTag, "mediaPlayer.start threw illegalStateException");
                        // A start failure goes through fail, which releases the player and drops
                        // audio focus.
                        fail(e.toString());
                    }
                }
            }
        });

        mediaPlayer.setOnTimedTextListener(mSubtitleBehavior.getOnTimedTextListener());
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                L.d(logTag, "mediaPlayer.onCompletion");
                try {
                    // getDuration still returns the real length here, since mIsPrepared is still
                    // true when completion fires.
                    mSeekBehavior.saveCurrentMovieLocation(activityReference, getDuration(), 0,currentMovieFilename);
                } catch (IllegalStateException e) {
                    L.e(logTag, "pauseMovie caught illegalStateException");
                }
                // The field keeps pointing at the released player; setOnStop then clears
                // mIsPrepared, so the guarded queries return defaults instead of touching it.
                mMediaPlayer.release();
                mMediaPlayerBehavior.releaseAudioFocus(audioFocusListener);
                mMediaPlayerBehavior.onPlayerStateChanged("completion");
                setOnStop();
            }
        });
        mediaPlayer.setOnSeekCompleteListener(getOnSeekCompleteListner());

        mAudio3DBehavior.create3DAudio(activityReference, mediaPlayer.getAudioSessionId());
        mMediaPlayerBehavior.setAudioAttribute(mediaPlayer);

        try {
            // Listeners and audio attributes are set first: preparation may finish on the player's
            // event looper before this method returns.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            fail(e.toString());
            L.e(logTag, "mediaPlayer.prepare threw illegalStateException");
        }
    }

    @Override
    public void getMovieDimensions(final String path) {
        L.d(logTag,"getMovieDimensions+++");
        ClipInfoTask task = new ClipInfoTask(path, new OnVideoInfoLoaded() {
            @Override
            public void OnVideoInfoLoaded(ClipInfo info) {
                mVideoWidth = info.getWidth();
                mVideoHeight = info.getHeight();
                mVideoOrientation = info.getOrientation();
                mMediaPlayerBehavior.onPlayerStateChanged("got_video_dimensions",path);
            }

            @Override
            public void OnVideoInfoFailed() {
                mVideoWidth = 1280;
                mVideoHeight = 720;
                mVideoOrientation = 0;
                L.d("DLNAplayer onVideoSizeChanged++: "+mVideoWidth+ " height: "+mVideoHeight);
                mMediaPlayerBehavior.onPlayerStateChanged("got_video_dimensions",path);
            }
        });
        task.execute();
        L.d(logTag,"startMovieLocal---");
    }


    /**
     * Each call returns a new listener, which forwards the finished seek to the seek behaviour
     * before reporting "seek_complete".
     */
    public MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListner() {
        return new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                L.d("OnSeekComplete");
                mSeekBehavior.onSeekComplete((MediaPlayerGallery) mp);
                mMediaPlayerBehavior.onPlayerStateChanged("seek_complete");
            }
        };
    }

    @Override
    public void pauseMovie(){
        // Posts to the UI thread, and pauseMovieLocal posts again itself, so the pause runs on a
        // later UI-thread turn.
        activityReference.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                pauseMovieLocal();

            }
        });
    }

    public void pauseMovieLocal(){
        L.d("DLNAplayer pauseMovie++");
        activityReference.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // A pause before preparation finishes does nothing, so a clip that is still
                // preparing will start anyway once it is prepared.
                if (isPrepared() && mMediaPlayer != null) {
                    try {
                        mMediaPlayer.pause();
                        mMediaPlayerBehavior.onPlayerStateChanged("pause");

                        // Saves the position after pausing. With a duration of 60000 and position
                        // 12000 it stores 12000, or 0 when playbackFinished is set.
                        mSeekBehavior.saveCurrentMovieLocation(activityReference, getDuration(), playbackFinished ? 0 : getPosition(),currentMovieFilename);
                    } catch (IllegalStateException e) {
                        L.e("pauseMovie() caught illegalStateException");
                    }
                }
            }
        });

    }

    @Override
    public void resumeMovie(){
        activityReference.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                resumeMovieLocal();

            }
        });
    }

    public void resumeMovieLocal() {
        L.d("resumeMovie()");
        // A resume is refused while the activity is paused or before preparation, and exceptions
        // are only logged.
        if (isPrepared() && mMediaPlayer != null && !isActivityPaused()) {
            try {
                mMediaPlayer.start();
                mMediaPlayerBehavior.onPlayerStateChanged("start");
            } catch (IllegalStateException e) {
                L.e("resumeMovie() caught illegalStateException");
            }
        }
    }

    @Override
    public void stopMovie(){

        activityReference.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                stopMovieLocal();

            }
        });

    }

    /**
     * Holds the manager's monitor so a prepared callback cannot start a player that this method is
     * releasing.
     */
    public void stopMovieLocal(){
        L.d("stopMovie+++");

        synchronized (this) {
            if (mMediaPlayer != null) {
                try {
                    // The position is saved only while playing, so a paused clip keeps the
                    // position stored when it was paused.
                    if (mMediaPlayer.isPlaying()) {
                        try {
                            mSeekBehavior.saveCurrentMovieLocation(activityReference, getDuration(), playbackFinished ? 0 : getPosition(),currentMovieFilename);
                            mMediaPlayer.stop();

                        } catch (IllegalStateException e) {
                            L.e("pauseMovie caught illegalStateException");
                        }
                    }
                    // Reset and release run whether or not the player was playing. An
                    // IllegalStateException skips what is left, but the field is still nulled
                    // below.
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                } catch (IllegalStateException e) {
                    L.e("pauseMovie caught illegalStateException");
                }

                mMediaPlayer = null;
                setOnStop();
                mMediaPlayerBehavior.onPlayerStateChanged("release");
            }
        }
        // Audio focus is released even when there was no player.
        mMediaPlayerBehavior.releaseAudioFocus(audioFocusListener);
        L.d("stopMovie---");
    }

    /**
     * Used by the path start after the data source is set; it hands the new player to the player
     * behaviour.
     */
    public void setOnStart(){
        mIsPrepared = false;
        mSeekBehavior.setOnStart();
        mMediaPlayerBehavior.setOnStart(mMediaPlayer);
    }

    /**
     * Besides clearing the prepared flag and seek state, this resets playbackFinished to false.
     */
    public void setOnStop(){
        mIsPrepared = false;
        mSeekBehavior.setOnStop();
        playbackFinished = false;
    }

    @Override
    public boolean isPlaying(){

        // The prepared check happens outside the lock, so the player is checked again inside
        // because stop may have nulled it.
        if (isPrepared()) {
            synchronized (this) {
                if (mMediaPlayer != null) {
                    try {
                        return mMediaPlayer.isPlaying();
                    } catch (IllegalStateException e) {
                        L.e(logTag, "isPlaying() caught illegalStateException");
                        return false;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public int getPosition() {

        // Returns 0 rather than throwing when there is no prepared player; pause and stop rely on
        // this when saving positions.
        if (isPrepared() && mMediaPlayer!= null) {
            try{
                return mMediaPlayer.getIntCurrentPosition();
            }catch(IllegalStateException e){
                L.d(logTag,"getPosition(): Caught illegalStateException");
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getBufferPosition() {
        if (isPrepared() && mMediaPlayer!= null) {
            try{
                return mMediaPlayer.getIntBufferPosition();
            }catch(IllegalStateException e){
                L.d(logTag,"getPosition(): Caught illegalStateException");
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 before preparation, so a save made then records a zero duration.
        if (isPrepared() && mMediaPlayer != null) {
            try{
                return mMediaPlayer.getIntDuration();
            }catch(IllegalStateException e){
                L.d(logTag,"getDuration(): Caught illegalStateException");
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoOrientation() {
        return mVideoOrientation;
    }

    public void setPosition(final int position, final int mode) {
        L.d(logTag, "setPosition");
        activityReference.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setPositionLocal(position,mode);

            }
        });
    }

    public void setPositionLocal(int position, int mode) {
        // Seeks requested before preparation are dropped rather than queued.
        if (isPrepared()&& mMediaPlayer != null) {
            mSeekBehavior.setPosition(mMediaPlayer,position,mode);
        }
    }

    /**
     * No prepared or null check is made, so the seek behaviour gets the player as it is. Any
     * nonzero speed, such as 2 or -2, tells subtitles a seek is in progress, and 0 ends it.
     */
    public void setSeekSpeed(int speed){
        mSeekBehavior.setSeekSpeed(mMediaPlayer,speed);
        mSubtitleBehavior.setOnSeek(speed!=0);
    }

    /**
     * Shared error exit for the start paths and the descriptor prepared callback. It releases the
     * player under the lock, nulls it and marks playback finished, then drops audio focus.
     */
    protected void fail(String errorMsg) {

        L.e(errorMsg);
        synchronized (this) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mIsPrepared = false;
            }
            mMediaPlayer = null;
            playbackFinished = true;
        }
        mMediaPlayerBehavior.releaseAudioFocus(audioFocusListener);
    }

    @Override
    public abstract void startMovie(String pathName, Surface surface,int mode);

    public abstract void init();

    public void updateSensor(int azimuth, int elevation, int roll){
        mAudio3DBehavior.updateSensor(azimuth,elevation,roll);
    }

    public boolean is3dAudioEnable(){
        return mAudio3DBehavior.is3dAudioEnable();
    }

    public boolean isWiredOrBtConnected(){
        return mAudio3DBehavior.isWiredOrBtConnected();
    }

    public void set3dAudio(boolean enable){
        mAudio3DBehavior.set3dAudio(enable);
    }

    @Override
    public String[] getSubtitleList(String path){
        // Subtitle queries need a prepared MediaPlayerGallery; otherwise they return an empty
        // array, never null.
        if(mMediaPlayer instanceof MediaPlayerGallery && isPrepared())
            return mSubtitleBehavior.getSubtitleList((MediaPlayerGallery)mMediaPlayer,path);
        return new String[0];
    }

    public String[] getLanguageList(String path, String subtitleName){
        if(mMediaPlayer instanceof MediaPlayerGallery && isPrepared())
            return mSubtitleBehavior.getLanguageList((MediaPlayerGallery)mMediaPlayer, path, subtitleName);
        return new String[0];
    }

    public void setSubtitle(String subtitleName, String[] language){
        // Subtitle selection before preparation is silently ignored.
        if(mMediaPlayer instanceof MediaPlayerGallery && isPrepared())
            mSubtitleBehavior.setSubtitle((MediaPlayerGallery)mMediaPlayer,subtitleName,language);
    }

    public int getSubtitleTexture(){
        return mSubtitleBehavior.getSubtitleTexture();
    }

    public void releaseSubtitleTexture(){
        mSubtitleBehavior.releaseSubtitleTexture();
    }

    public void setSubtitleToTexture(String text){
        mSubtitleBehavior.setSubtitleToTexture(text);
    }

    public void setSubtitleStyle(int fgColor, int bgColor){
        mSubtitleBehavior.setSubtitleStyle(fgColor,bgColor);
    }

    public void refreshSubtitleList(String path){
        mSubtitleBehavior.refreshSubtitleList(path);
    }

    /**
     * Only sets the flag; playback is not paused here, and resumeMovieLocal stays blocked until
     * onActivityResume.
     */
    public void onActivityPause(){
        activityPaused = true;
    }

    public void onActivityResume(){
        activityPaused = false;
    }

}
