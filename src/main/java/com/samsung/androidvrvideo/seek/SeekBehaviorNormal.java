/*
 * Seeks for the regular player in three ways. Continuous fast-forward and rewind run on a
 * main-looper handler that ticks every 200 ms. A drag seek pauses playback and later resumes it. A
 * direct seek is coalesced: a target that arrives while a seek is in flight is held until
 * onSeekComplete. The shared flags wasPlaying, isSeeking and waitingForSeek decide whether
 * playback restarts after a seek. Resume positions are written to and read from the resumePos
 * column of a media content provider, keyed by file path.
 */
package com.samsung.androidvrvideo.seek;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrvideo.BasePlayerManager;
import com.samsung.androidvrvideo.player.IPlayer;

public class SeekBehaviorNormal implements SeekBehavior {
    public static final long LONG_PRESS_TIME = 200L;
    private final String logTag = this.getClass().getSimpleName();
    private final BasePlayerManager playerManager;
    /**
     * Message 3 is the only one handled; each one runs a single fast-forward or rewind tick under
     * the same lock as the other seek methods.
     */
    private Handler seekHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            synchronized(SeekBehaviorNormal.this) {
                if(message.what == 3) {
                    SeekBehaviorNormal.this.ffRewSeek(SeekBehaviorNormal.this.playerManager.getMediaPlayer());
                }

            }
        }
    };
    /**
     * Signed speed: positive moves forward, negative rewinds, and 0 stops the ticks.
     */
    private int seekSpeed;
    /**
     * Target of the running fast-forward or rewind. A value of 0 makes the next tick start from
     * the player's current position.
     */
    private int seekPosition;
    /**
     * Records whether playback was running when seeking began, so it can be restarted afterwards.
     */
    private boolean wasPlaying;
    private boolean isSeeking = false;
    /**
     * True from an issued seekTo until onSeekComplete finds nothing queued.
     */
    private boolean waitingForSeek = false;
    /**
     * Holds a target that arrived while a seek was pending; only the latest such target is kept.
     */
    private boolean hasNextSeek = false;
    private int nextSeekPosition = 0;

    public SeekBehaviorNormal(BasePlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public void removeMessage(int msg) {
        this.seekHandler.removeMessages(msg);
    }

    /**
     * Removing first keeps at most one pending message per id, so repeated calls reschedule the
     * message instead of stacking copies.
     */
    public void sendMessage(int msgId, long delayTime) {
        this.seekHandler.removeMessages(msgId);
        Message msg = this.seekHandler.obtainMessage(msgId);
        this.seekHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Does nothing when the player is null or the speed is 0, which also ends the tick chain.
     */
    public void ffRewSeek(IPlayer mediaPlayer) {
        float increment = 5.0F;
        synchronized(this) {
            if(mediaPlayer != null && this.seekSpeed != 0) {
                if(this.seekPosition == 0) {
                    this.seekPosition = mediaPlayer.getIntCurrentPosition();
                }

                // Each tick moves speed × 200 × 5 = speed × 1000 ms. For example, speed 2 from
                // 10000 gives 12000, and speed -3 from 2000 gives -1000, which is then clamped to
                // 0.
                this.seekPosition = (int)(this.seekPosition + this.seekSpeed * 200L * increment);
                if(this.seekPosition <= 0) {
                    this.seekPosition = 0;
                }

                if(this.seekPosition > mediaPlayer.getIntDuration()) {
                    this.seekPosition = mediaPlayer.getIntDuration();
                }

                mediaPlayer.seekTo(this.seekPosition);
                // Ticking stops once a rewind reaches the start or the target reaches the end.
                // Otherwise the next tick runs in 200 ms.
                if(this.seekSpeed < 0 && this.seekPosition <= 0) {
                    L.e("");
                } else if(this.seekPosition < mediaPlayer.getIntDuration()) {
                    this.sendMessage(3, 200L);
                } else {
                    L.e("");
                }
            }

        }
    }

    /**
     * Clears the pending-seek state, so a seek left over from earlier playback cannot block or
     * redirect seeks in the new one.
     */
    public void setOnStart() {
        this.waitingForSeek = false;
        this.hasNextSeek = false;
        this.nextSeekPosition = 0;
    }

    /**
     * Cancels any pending fast-forward or rewind tick.
     */
    public void setOnStop() {
        this.seekHandler.removeMessages(3);
    }

    /**
     * A non-zero speed pauses playback and remembers whether it was playing. It also resets the
     * target, so the first tick starts from the current position, and it starts ticking at once.
     * Speed 0 stops the ticks and restarts playback only if it was playing, the manager is
     * prepared and the activity is not paused.
     */
    public void setSeekSpeed(IPlayer mediaPlayer, int speed) {
        L.d("");
        synchronized(this) {
            if(mediaPlayer != null) {
                this.seekSpeed = speed;
                if(speed != 0) {
                    try {
                        // isPlaying throws IllegalStateException when the player is not in a valid
                        // state; that case is treated as not playing.
                        this.wasPlaying = mediaPlayer.isPlaying();
                    } catch (IllegalStateException e) {
                        this.wasPlaying = false;
                        L.e(this.logTag, "setSeekSpeed() caught illegalStateException");
                    }

                    if(this.wasPlaying) {
                        mediaPlayer.pause();
                    }

                    this.seekPosition = 0;
                    this.isSeeking = true;
                    this.sendMessage(3, 0L);
                } else if(speed == 0) {
                    if(this.wasPlaying && this.playerManager.isPrepared() && !this.playerManager.isActivityPaused()) {
                        mediaPlayer.start();
                    }

                    this.isSeeking = false;
                    this.removeMessage(3);
                }
            }

        }
    }

    /**
     * If a target was queued while the last seek ran, it is issued now and waitingForSeek stays
     * true. The chain therefore continues until a completion finds nothing queued. Only then is
     * playback restarted, and not while a drag or fast-forward is still in progress.
     */
    public void onSeekComplete(IPlayer mediaPlayer) {
        L.d("onBaseSeekComplete");
        if(this.hasNextSeek) {
            L.d("OnSeekComplete seekTo nextSeekPosition");
            synchronized(this) {
                IPlayer mp = this.playerManager.getMediaPlayer();
                if(mp != null) {
                    mp.seekTo(this.nextSeekPosition);
                }
            }

            this.hasNextSeek = false;
        } else {
            L.d("OnSeekComplete waitingForSeek = false");
            this.waitingForSeek = false;
            synchronized(this) {
                if(this.wasPlaying && !this.isSeeking && !this.playerManager.isActivityPaused()) {
                    mediaPlayer.start();
                }
            }
        }

    }

    /**
     * A drag start pauses playback and sets isSeeking. A drag end restarts playback if it was
     * playing. In every case the position then goes through the same clamping and coalescing.
     * IllegalStateException from the player is logged and the seek is dropped.
     */
    public void setPosition(IPlayer mediaPlayer, int position, int seekType) {
        try {
            synchronized (this) {
                if (mediaPlayer != null) {
                    if (seekType == D.SEEK_DRAG_TAPE_START) {
                        L.d("seekStart");
                        // The OR keeps the flag set when a drag starts during fast-forward, while
                        // playback is already paused, so playback still restarts after the drag.
                        this.wasPlaying = this.wasPlaying || mediaPlayer.isPlaying();
                        this.isSeeking = true;
                        mediaPlayer.pause();
                    } else if (seekType == D.SEEK_DRAG_TAPE_END) {
                        L.d("seekStart End");
                        if (this.wasPlaying && this.playerManager.isPrepared() && !this.playerManager.isActivityPaused()) {
                            this.wasPlaying = false;
                            this.isSeeking = false;
                            mediaPlayer.start();
                        }
                    } else if (seekType == D.SEEK_NORMAL) {
                        L.d("SeekNormal");
                    }

                    int duration = mediaPlayer.getIntDuration();
                    // A target at or past the end seeks straight to the duration, without touching
                    // the pending-seek state.
                    if (position >= duration) {
                        L.d("seek past end");
                        mediaPlayer.seekTo(duration);
                        return;
                    }

                    if (position < 0) {
                        position = 0;
                    }

                    // a seek is in flight: remember the latest target for onSeekComplete
                    if (this.waitingForSeek) {
                        L.d("waitingForSeek");
                        // For example, targets 5000, 6000 and 7000 arrive in quick succession.
                        // 5000 is issued, 6000 is stored and then replaced by 7000, and
                        // onSeekComplete issues 7000.
                        this.hasNextSeek = true;
                        this.nextSeekPosition = position;
                    } else {
                        this.waitingForSeek = true;
                        L.d("seek started");
                        mediaPlayer.seekTo(position);
                    }

                }
            }
        } catch (IllegalStateException e) {
            L.e("setPosition(): Caught illegalStateException");
        }
    }

    public void saveCurrentMovieLocation(Context context, int duration, int currentPos, String filename) {
        synchronized(this) {
            // Clearing this stops a later seek completion from restarting playback.
            this.wasPlaying = false;
            L.dd(this.logTag, "saveCurrentMovieLocation()");
            if(TextUtils.isEmpty(filename)) {
                L.e("currentMovieFilename is empty");
            } else {
                // Positions within 3 s of either end are saved as 0. For example, with duration
                // 60000, currentPos 58000 is above 57000 and saves 0, while 30000 is kept. A clip
                // shorter than 3 s always saves 0.
                if(duration < 3000 || currentPos < 3000 || currentPos > duration - 3000) {
                    currentPos = 0;
                }

                L.d("currentPos : " + currentPos + " duration : " + duration);
                ContentValues values = new ContentValues();
                values.put("resumePos", Integer.valueOf(currentPos));
                // Updates only the rows whose _data column equals the file path; if no row
                // matches, nothing is written.
                context.getContentResolver().update(this.getMovieUri(), values, "_data = ?", new String[]{filename});
            }

        }
    }

    /**
     * Returns 0 when the query gives a null cursor or no row.
     */
    public int getSavedCurrentPosition(Context context, String filename) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri queryUri = this.getMovieUri();
        String[] projection = new String[]{"resumePos"};
        String where = "_data = ?";
        Cursor cursor = contentResolver.query(queryUri, projection, where, new String[]{filename}, null);
        int seekPos = 0;
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                seekPos = cursor.getInt(0);
            }

            cursor.close();
        }

        L.d("last postion of video: " + seekPos);
        return seekPos;
    }

    private Uri getMovieUri() {
        // Below API 29 the standard external files table is used; from API 29 on, a fixed content
        // URI with "media" appended is used.
        return Build.VERSION.SDK_INT < 29? MediaStore.Files.getContentUri("external"): Uri.withAppendedPath(Uri.parse("content://secmedia/"), "media");
    }
}
