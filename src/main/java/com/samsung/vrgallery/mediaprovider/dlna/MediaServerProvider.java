/*
 * Lists the DLNA media servers found by UpnpController as Server entries for the gallery.
 * requestAllMetadata registers this provider for device events, registers the Unity callback,
 * starts the controller with init(5000) and builds the list on mExecutor, then calls
 * sendMetadataLoaded. Later device additions and removals rebuild the list through generateId and
 * signal onProviderChanged, unless an initial load is running. The list rebuilds are serialized on
 * this instance's monitor. reload and disconnectService both destroy the controller.
 */
package com.samsung.vrgallery.mediaprovider.dlna;

import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.impl.EmptyConfigProvider;
import com.samsung.myplugin.callback.OnDeviceChangeListener;
import com.samsung.myplugin.upnp.UpnpController;
import com.samsung.myplugin.upnp.UpnpDevice;
import com.samsung.vrgallery.modelobject.Server;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

public class MediaServerProvider extends EmptyConfigProvider implements OnDeviceChangeListener {

    /**
     * Must be set through setDevicesCallback before requestAllMetadata, which passes it to
     * registerCallback together with the game object.
     */
    private String devicesCallback;
    /**
     * Set only while the background load holds the monitor, so device events that arrive then skip
     * their own rebuild.
     */
    private boolean loading = false;

    public MediaServerProvider() {
        super(VRGalleryApplication.getContext());
    }

    public static MediaServerProvider create() {
        return new MediaServerProvider();
    }

    public void reload() {
        L.d("Reload called on MediaServer");
        UpnpController.getInstance(UnityPlayer.currentActivity).destroy();
    }

    public void disconnectService(){
        UpnpController.getInstance(UnityPlayer.currentActivity).destroy();
    }

    /**
     * bucketId is the server's position in the current list, so the same server can get a
     * different bucketId after another server appears or disappears.
     */
    private Server createServer(int index, UpnpDevice device) {
        String name = device.toString();
        Server data = new Server();
        data.setBucketId(index);
        data.setDisplayName(name);
        data.setIp(device.getDeviceIP());
        data.setDataPath("" + File.separator + name);
        // UPnP ContentDirectory reserves id "0" for the root container, so browsing a server
        // starts at its top level.
        data.setContentId("0");
        return data;
    }

    public void setDevicesCallback(String devicesCallback) {
        this.devicesCallback = devicesCallback;
    }

    @Override
    public void requestAllMetadata(String gameObject,
                              String metadataLoadedCallback,
                              String additionalMetadataCallback,
                              String sizeChangedCallback) {
        synchronized (this) {
            mListItems.clear();
        }
        this.mGameObject = gameObject;
        this.mMetadataLoadedCallback = metadataLoadedCallback;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetadataCallback;
        // Listeners and the callback are registered before init starts discovery, so device events
        // raised from then on reach this provider.
        UpnpController.getInstance(mContext).registerClientServerListener(this);
        UpnpController.getInstance(mContext).registerCallback(mGameObject, devicesCallback);
        UpnpController.getInstance(mContext).init(5000);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The monitor is held for the whole rebuild so that generateId, which is
                // synchronized on the same instance, cannot clear or fill mListItems at the same
                // time.
                synchronized (MediaServerProvider.this) {
                    loading = true;
                    long begin = System.currentTimeMillis();

                    L.d("UpnpController", "MediaServerProvider requestAllMetadata");
                    List<UpnpDevice> devices = UpnpController.getInstance(mContext).getMediaServers();
                    mListItems.clear();
                    for (int i = 0; i < devices.size(); i++) {
                        Server folderData = createServer(i, devices.get(i));
                        mListItems.add(folderData);
                    }
                    mContentSize = mListItems.size();
                    mContentList = new AndroidContentList(mListItems);

                    L.d("DLNA Content size:"+mContentSize);
                    L.d("requestAllMetadata--- " + ((System.currentTimeMillis() - begin) / 1000f));
                    sendMetadataLoaded();
                    loading = false;
                }
            }
        });
    }

    /**
     * Returns a fresh instance from create(), so devicesCallback and the loaded list are not
     * carried over.
     */
    @Override
    public BaseProviderV2 clone() {
        return create();
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
            L.d("MediaServerProvider", "finalize()");
        } catch (Throwable e) {
            // rethrow throws e unchanged, so this outer throw never runs; it only lets the catch
            // block end with a throw statement.
            throw rethrow(e);
        }
    }

    /////// Data Providers /////////////////

    @Override
    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    public void onDeviceAdded(UpnpDevice device) {
        // Each device event triggers a full rebuild from getMediaServers instead of applying only
        // the changed device.
        if (!loading) {
            generateId();
        }
    }

    /**
     * Rebuilds the whole server list like the background load but reports it through
     * onProviderChanged instead of sendMetadataLoaded.
     */
    private synchronized void generateId() {
        mListItems.clear();
        List<UpnpDevice> devices = UpnpController.getInstance(mContext).getMediaServers();
        for (int i = 0; i < devices.size(); i++) {
            Server folderData = createServer(i, devices.get(i));
            mListItems.add(folderData);
        }
        mContentSize = mListItems.size();
        mContentList = new AndroidContentList(mListItems);
        onProviderChanged();
    }

    @Override
    public void onDeviceRemoved(UpnpDevice device) {
        if (!loading) {
            generateId();
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
