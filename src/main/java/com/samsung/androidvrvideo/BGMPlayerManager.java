/*
 * Plays one of three bundled background-music assets through the shared player-manager flow. init
 * installs the no-op 3D-audio and subtitle behaviours, the BGM player behaviour and normal
 * seeking. startMovie(int) then maps an index to an asset path, opens it as a file descriptor and
 * hands it to the descriptor-based startMovieLocal, which reads the behaviour fields that init
 * set.
 */
package com.samsung.androidvrvideo;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.view.Surface;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrvideo.audio3d.Audio3DBehaviorNone;
import com.samsung.androidvrvideo.player.MediaPlayerBehaviorBGM;
import com.samsung.androidvrvideo.seek.SeekBehaviorNormal;
import com.samsung.androidvrvideo.subtitle.SubtitleBehaviorNone;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class BGMPlayerManager extends BasePlayerManager {

    public BGMPlayerManager(Activity activity){
        super(activity);
    }

    @Override
    public void init(){
        L.d("init");
        mAudio3DBehavior = new Audio3DBehaviorNone();
        mSubtitleBehavior = new SubtitleBehaviorNone();
        mMediaPlayerBehavior = new MediaPlayerBehaviorBGM(this);
        mSeekBehavior = new SeekBehaviorNormal(this);
    }

    /**
     * @param movieIndex 0: little joy 1: serene 2: whistle
     */
    @Override
    public void startMovie(int movieIndex) {
        // This default covers any index outside 0..2, so an index of 5 plays the same asset as 0.
        String movie = "sound/Little_Joy.ogg";
        switch(movieIndex){
            case 0:
                movie = "sound/Little_Joy.ogg";
                break;
            case 1:
                movie = "sound/Serene.ogg";
                break;
            case 2:
                movie = "sound/Whistle_Your_Cares.ogg";
                break;
        }

        try {
            AssetFileDescriptor afd = UnityPlayer.currentActivity.getAssets().openFd(movie);
            // Looping comes from the BGM behaviour, not the caller. If openFd throws, the
            // exception is only logged and the previous player is left untouched.
            startMovieLocal(afd,mMediaPlayerBehavior.isLoop());
        } catch (IOException e) {
            L.e(e);
        }
    }

    @Override
    public void startMovie(String pathName, Surface surface,int mode){}

}
