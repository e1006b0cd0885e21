/*
 * Seeks through delayed message chains on two main-looper handlers. setPosition stores the target
 * and posts message 4 at once, which schedules a pause-and-seek on the seek handler 50 ms later.
 * It also posts message 5 after 900 ms, which restarts playback and starts a loop of message 7.
 * That loop re-seeks to the stored target every 3 s until the message is removed. The resume
 * position is kept only in memory. setOnStop clears the pending hover messages; the fast-forward
 * and seek-completion calls do nothing.
 */
package com.samsung.androidvrvideo.seek;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrvideo.BasePlayerManager;
import com.samsung.androidvrvideo.player.IPlayer;

public class SeekBehaviorReticle implements SeekBehavior {
    private final BasePlayerManager playerManager;
    /**
     * Both handlers are created in the constructor; the getters recreate one only if it is null.
     */
    private HoverHandler hoverHandler;
    private SeekHandler seekHandler;
    /**
     * Resume position held only in memory; saveCurrentMovieLocation stores it without clamping.
     */
    private int savedPosition;
    /**
     * Latest seek target. Negative values are read as 0 by both handlers.
     */
    private int currentPosition;

    public void removeMessage(int msg) {
        this.getHoverHandler().removeMessages(msg);
    }

    /**
     * Removing first keeps a single pending message per id.
     */
    public void sendMessage(int msgId, long delayTime) {
        this.getHoverHandler().removeMessages(msgId);
        Message msg = this.getHoverHandler().obtainMessage(msgId);
        this.getHoverHandler().sendMessageDelayed(msg, delayTime);
    }

    /**
     * The order matters: sendDelayedMoveMessage cancels any pending start and seek loop before the
     * new start is queued. Playback therefore restarts only after the target has stayed unchanged
     * for 900 ms. Queuing the start first would let the move message remove it.
     */
    public void setCurrentPosition(int currentPosition) {
        L.d("setCurrentPosition : " + currentPosition);
        this.currentPosition = currentPosition;
        this.sendDelayedMoveMessage();
        this.sendDelayedStartMessage(900);
    }

    /**
     * Removing first keeps a single pending message 7, so the 3 s seek loop never runs twice over.
     */
    public void sendDelayedSeekMessage(int delayTime) {
        if(this.getHoverHandler().hasMessages(7)) {
            L.d("send move msg remove MSG_SHOW_SEEK");
            this.getHoverHandler().removeMessages(7);
        }

        this.getHoverHandler().sendEmptyMessageDelayed(7, delayTime);
    }

    /**
     * Needs a player and a prepared state. The seek itself runs on the seek handler 50 ms later.
     */
    public void progressSeekto() {
        synchronized(this) {
            if(this.playerManager.getMediaPlayer() != null) {
                if(this.playerManager.isPrepared() && this.getHoverHandler() != null) {
                    if(this.getHoverHandler().hasMessages(1)) {
                        L.d("progressSeekto() :: remove SEEK msg");
                        this.getHoverHandler().removeMessages(1);
                    }

                    this.getSeekHandler().sendEmptyMessageDelayed(1, 50L);
                }
            } else {
                L.d("progressSeekto mediaplayer is null");
            }

        }
    }

    /**
     * Cancels pending messages 0, 2, 4, 5 and 7 on the hover handler. Messages already posted to
     * the seek handler stay queued.
     */
    public void removeDelayedMessage() {
        L.d("");
        if(this.getHoverHandler().hasMessages(0)) {
            L.d("HoverMsg.MSG_SHOW_POPUP");
            this.getHoverHandler().removeMessages(0);
        }

        if(this.getHoverHandler().hasMessages(2)) {
            L.d("HoverMsg.MSG_DISMISS_POPUP");
            this.getHoverHandler().removeMessages(2);
        }

        if(this.getHoverHandler().hasMessages(7)) {
            L.d("HoverMsg.MSG_SHOW_SEEK");
            this.getHoverHandler().removeMessages(7);
        }

        if(this.getHoverHandler().hasMessages(5)) {
            L.d("HoverMsg.MSG_SHOW_PLAY");
            this.getHoverHandler().removeMessages(5);
        }

        if(this.getHoverHandler().hasMessages(4)) {
            L.d("HoverMsg.MSG_SHOW_PLAY");
            this.getHoverHandler().removeMessages(4);
        }

    }

    private Handler getHoverHandler() {
        if(this.hoverHandler == null) {
            this.hoverHandler = new HoverHandler();
        }

        return this.hoverHandler;
    }

    private Handler getSeekHandler() {
        if(this.seekHandler == null) {
            this.seekHandler = new SeekHandler();
        }

        return this.seekHandler;
    }

    public void setOnStart() {
    }

    public void setOnStop() {
        this.removeDelayedMessage();
    }

    /**
     * Fast-forward speed and seek completion play no part in this behavior.
     */
    public void setSeekSpeed(IPlayer mediaPlayer, int speed) {
    }

    public void onSeekComplete(IPlayer mediaPlayer) {
    }

    /**
     * seekType and the passed player are ignored; the player is fetched from the manager when the
     * queued messages run.
     */
    public void setPosition(IPlayer mediaPlayer, int position, int seekType) {
        this.setCurrentPosition(position);
    }

    /**
     * Context, duration and file name are not used, and the value is lost along with this
     * instance.
     */
    public void saveCurrentMovieLocation(Context context, int duration, int currentPos, String filename) {
        this.savedPosition = currentPos;
    }

    public int getSavedCurrentPosition(Context context, String filename) {
        return this.savedPosition;
    }

    /**
     * Sends message 0 without delay, replacing any pending one; its handler only logs.
     */
    public void sendDelayedShowMessage() {
        L.d("sendDelayedMessage");
        if(this.getHoverHandler().hasMessages(0)) {
            L.d("sendDelayedMessage: removeMessages(HoverMsg.MSG_SHOW_POPUP)");
            this.getHoverHandler().removeMessages(0);
        }

        this.getHoverHandler().sendEmptyMessage(0);
    }

    public void sendDelayedMoveMessage() {
        if(this.getHoverHandler().hasMessages(5)) {
            L.d("send move msg remove MSG_SHOW_PLAY");
            this.getHoverHandler().removeMessages(5);
        }

        if(this.getHoverHandler().hasMessages(7)) {
            L.d("send move msg remove MSG_SHOW_SEEK");
            this.getHoverHandler().removeMessages(7);
        }

        this.getHoverHandler().sendEmptyMessage(4);
    }

    /**
     * Adds message 5 without removing an earlier one; setCurrentPosition clears it first through
     * sendDelayedMoveMessage.
     */
    public void sendDelayedStartMessage(int delayTime) {
        this.getHoverHandler().sendEmptyMessageDelayed(5, delayTime);
    }

    /**
     * Message 6 makes the manager pause the movie.
     */
    public void sendDelayedPauseMessage() {
        this.getHoverHandler().sendEmptyMessage(6);
    }

    public SeekBehaviorReticle(BasePlayerManager playerManager) {
        this.playerManager = playerManager;
        this.hoverHandler = new HoverHandler();
        this.seekHandler = new SeekHandler();
    }

    /**
     * Messages 0 to 3 only log. Message 4 schedules the seek, 5 starts playback and the seek loop,
     * 6 pauses, and 7 seeks and then posts itself again.
     */
    private class HoverHandler extends Handler {
        public HoverHandler() {
            super(Looper.getMainLooper());
        }

        public void handleMessage(Message msg) {
            IPlayer mediaPlayer;
            int position;
            switch(msg.what) {
                case 0:
                    L.d("MSG_SHOW_POPUP");
                    break;
                case 1:
                    L.d("MSG_SHOW");
                    break;
                case 2:
                    L.d("MSG_DISMISS_POPUP");
                    break;
                case 3:
                    L.d("MSG_ERROR_POPUP");
                    break;
                case 4:
                    L.d("MSG_MOVE_POPUP");
                    SeekBehaviorReticle.this.progressSeekto();
                    break;
                case 5:
                    L.d("MSG_SHOW_PLAY");
                    mediaPlayer = SeekBehaviorReticle.this.playerManager.getMediaPlayer();
                    if(mediaPlayer != null) {
                        try {
                            // Starts only when prepared and the activity is not paused; otherwise
                            // the chain ends here and no seek loop begins.
                            if(SeekBehaviorReticle.this.playerManager.isPrepared() && !SeekBehaviorReticle.this.playerManager.isActivityPaused()) {
                                L.d("video progress popup start() called");
                                mediaPlayer.start();
                                // Starts the 3 s loop of message 7 that keeps re-seeking to
                                // currentPosition.
                                SeekBehaviorReticle.this.sendDelayedSeekMessage(3000);
                            }
                        } catch (IllegalStateException e) {
                            L.e(e);
                        }
                    }
                    break;
                case 6:
                    L.d("MSG_SHOW_PAUSE");
                    SeekBehaviorReticle.this.playerManager.pauseMovie();
                    break;
                case 7:
                    L.d("MSG_SHOW_SEEK");

                    try {
                        synchronized(this) {
                            mediaPlayer = SeekBehaviorReticle.this.playerManager.getMediaPlayer();
                            if(mediaPlayer != null && SeekBehaviorReticle.this.playerManager.isPrepared()) {
                                // For example, a currentPosition of -500 seeks to 0.
                                position = SeekBehaviorReticle.this.currentPosition <= 0?0:SeekBehaviorReticle.this.currentPosition;
                                L.d("seek() position: " + position);
                                mediaPlayer.seekTo(position);
                            }
                        }
                    } catch (IllegalStateException e) {
                        L.e(e);
                    }

                    // Posted again even when the seek was skipped or failed, so the loop runs
                    // until message 7 is removed.
                    SeekBehaviorReticle.this.sendDelayedSeekMessage(3000);
            }

        }
    }

    /**
     * Handles only message 1: it pauses the player if it is playing, then seeks to
     * currentPosition. IllegalStateException from the player is printed and the seek is dropped.
     */
    private class SeekHandler extends Handler {
        public SeekHandler() {
            super(Looper.getMainLooper());
        }

        public void handleMessage(Message msg) {
            L.d("SeekHandler msg : " + msg.what);
            if(msg.what == 1) {
                synchronized(this) {
                    IPlayer mediaPlayer = SeekBehaviorReticle.this.playerManager.getMediaPlayer();
                    if(mediaPlayer != null) {
                        int position = SeekBehaviorReticle.this.currentPosition <= 0?0:SeekBehaviorReticle.this.currentPosition;

                        try {
                            if(mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }

                            L.d("seek() position: " + position);
                            mediaPlayer.seekTo(position);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }
}
