/*
 * Callbacks EventReceiver fires for headset mount and unmount or proximity changes.
 */
package com.samsung.androidvrframework.receiver.listener;

public interface EventReceiverListener {
    void onHmdMounted(boolean showDialog);

    void onHmdDisconnected();
}
