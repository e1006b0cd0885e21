/*
 * Stand-in for the visioncloudagent AIDL interface IImageClassificationService (Samsung's Vision
 * Cloud agent service): the members VisionCloudUtils calls. A service implements Stub; asInterface
 * hands back the local object of a binder, as AIDL's generated code does in one process.
 */
package com.samsung.android.visioncloudagent.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IImageClassificationService extends IInterface {

    void register(IListener listener, String packageName) throws RemoteException;

    void unregister(IListener listener) throws RemoteException;

    String getVisualSearch(String tag) throws RemoteException;

    abstract class Stub extends Binder implements IImageClassificationService {
        private static final String DESCRIPTOR = "com.samsung.android.visioncloudagent.aidl.IImageClassificationService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IImageClassificationService asInterface(IBinder binder) {
            return binder == null ? null : (IImageClassificationService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
