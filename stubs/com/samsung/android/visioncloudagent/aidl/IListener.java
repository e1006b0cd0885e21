/*
 * Stand-in for the visioncloudagent AIDL callback interface IListener (Samsung's Vision Cloud
 * agent service): the member VisionCloudUtils implements and calls.
 */
package com.samsung.android.visioncloudagent.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IListener extends IInterface {

    void onNotifyToApp(String result, int taskId);

    abstract class Stub extends Binder implements IListener {
        private static final String DESCRIPTOR = "com.samsung.android.visioncloudagent.aidl.IListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
