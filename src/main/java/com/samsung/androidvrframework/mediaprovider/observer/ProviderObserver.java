package com.samsung.androidvrframework.mediaprovider.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.samsung.androidvrcommon.common.L;

public class ProviderObserver extends ContentObserver {
    private static final String TAG = "ProviderObserver";
    private final Context context;
    private final ProviderObserverListener listener;
    private AsyncProviderStateChanged asyncStateChanged;

    public ProviderObserver(final Context context, final Uri uri,
                            final ProviderObserverListener listener) {
        // new Handler() binds to the calling thread's Looper, so onChange is delivered on that
        // thread. Construct this on a thread that has a Looper.
        super(new Handler());
        this.context = context;
        this.listener = listener;

    }

    public void startObserver() {
        L.d(TAG, "startObserver");
        // notifyForDescendants is true, so a change under any child URI also triggers onChange.
        this.context.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, this);
        this.context.getContentResolver().registerContentObserver(MediaStore.Video.Media.getContentUri("external"), true, this);
        this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.getContentUri("external"), true, this);
    }

    public void stopObserver() {
        L.d(TAG, "stopObserver");
        // One unregister call detaches this observer from all three URIs.
        this.context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public synchronized void onChange(boolean unused) {
        // Bursts of changes are coalesced. While a worker waits to start, only the pending flag is
        // set. A change during the worker's run waits for it to end, then starts a new worker.
        if (this.asyncStateChanged == null) {
            this.asyncStateChanged = new AsyncProviderStateChanged();
            this.asyncStateChanged.pending=true;
            new Thread(this.asyncStateChanged).start();
        } else {
            this.asyncStateChanged.pending=true;
        }

    }

    public interface ProviderObserverListener {
        void onProviderChanged();
    }

    public class AsyncProviderStateChanged implements Runnable {
        private boolean pending = true;

        @Override
        public void run() {
            // The observer's lock makes leaving the loop and clearing the reference one step, so no
            // change is lost in between. The listener runs on this worker thread.
            synchronized (ProviderObserver.this) {

                while (pending) {
                    this.pending=false;
                    listener.onProviderChanged();
                }

                // Clearing the reference lets the next onChange start a new worker.
                asyncStateChanged = null;
            }
        }

    }

}
