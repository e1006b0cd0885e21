/*
 * getInstance(Context) must come first, as the no-argument getInstance returns null until then.
 * init registers the mount and unmount actions once on the application context and replaces the
 * listener on every call. The proximity action has its own receiver that can be added and removed
 * separately. Both receivers decode broadcasts in the same onReceive, so the mapping lives in one
 * place.
 */
package com.samsung.androidvrframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.receiver.listener.EventReceiverListener;

/**
 * Maps the VR service's headset broadcasts to the listener: a mount (with whether to show a
 * dialog) to onHmdMounted, an unmount to onHmdDisconnected. The proximity broadcast, received only
 * while registered, does the same for the headset being put on (near) or taken off (far).
 */
public class EventReceiver {

    public static final String ACTION_HMD_MOUNTED = "com.samsung.android.hmt.vrsvc.action.HMD_MOUNTED";
    public static final String ACTION_HMD_UNMOUNTED = "com.samsung.android.hmt.vrsvc.action.HMD_UNMOUNTED";
    public static final String ACTION_PROXIMITY = "com.samsung.android.hmt.vrsvc.action.PROXIMITY";
    public static final String EXTRA_SHOW_DIALOG = "show_dialog";
    public static final String EXTRA_NEAR = "near";

    private static EventReceiver instance;

    private final Context context;
    private EventReceiverListener listener;
    private boolean hmdRegistered = false;
    private boolean proximityRegistered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before init sets a listener are dropped.
            if (listener == null || intent.getAction() == null) {
                return;
            }
            L.d("EventReceiver " + intent.getAction());
            boolean mounted;
            if (ACTION_PROXIMITY.equals(intent.getAction())) {
                // A proximity broadcast without the near extra counts as far and so reports a
                // disconnect.
                mounted = intent.getBooleanExtra(EXTRA_NEAR, false);
            } else {
                // ACTION_HMD_UNMOUNTED, or any other action, falls through to onHmdDisconnected.
                mounted = ACTION_HMD_MOUNTED.equals(intent.getAction());
            }
            if (mounted) {
                // An absent show_dialog extra, for example on a proximity broadcast without it,
                // gives false.
                listener.onHmdMounted(intent.getBooleanExtra(EXTRA_SHOW_DIALOG, false));
            } else {
                listener.onHmdDisconnected();
            }
        }
    };

    private EventReceiver(Context context) {
        // Registrations made through the application context outlive activities and stay until
        // explicitly removed.
        this.context = context.getApplicationContext();
    }

    public static synchronized EventReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new EventReceiver(context);
        }
        return instance;
    }

    public static EventReceiver getInstance() {
        return instance;
    }

    public void init(EventReceiverListener listener) {
        this.listener = listener;
        if (!hmdRegistered) {
            IntentFilter filter = new IntentFilter(ACTION_HMD_MOUNTED);
            filter.addAction(ACTION_HMD_UNMOUNTED);
            context.registerReceiver(receiver, filter);
            hmdRegistered = true;
        }
    }

    public void registerProximitySensorReceiver() {
        if (!proximityRegistered) {
            context.registerReceiver(proximityReceiver, new IntentFilter(ACTION_PROXIMITY));
            proximityRegistered = true;
        }
    }

    public void unregisterProximitySensorReceiver() {
        // The flag guards unregisterReceiver, which throws IllegalArgumentException for a receiver
        // that is not registered.
        if (proximityRegistered) {
            context.unregisterReceiver(proximityReceiver);
            proximityRegistered = false;
        }
    }

    /**
     * A separate object, so the proximity registration can be removed without touching the mount
     * and unmount one; it only delegates to receiver.
     */
    private final BroadcastReceiver proximityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            receiver.onReceive(context, intent);
        }
    };
}
