/*
 * Runs UPnP media-server discovery and content browsing as a process-wide singleton and reports
 * outcomes to Unity as status strings sent with UnitySendMessage to the registered game object.
 * init binds the Cling Android service; once it connects, startListening registers this object as
 * a registry listener, feeds it the devices already known, sends a MediaServer search and arms a
 * timeout that stopListening turns into "complete" or "no_network". Each newly added device
 * re-arms that timeout, so a scan ends only after a quiet period. Browsing runs an asynchronous
 * ContentDirectory Browse whose results fill browsedItems, while getMediaServerItems blocks
 * another thread on a lock and condition until browseComplete is signalled.
 */
package com.samsung.myplugin.upnp;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.samsung.androidvrcommon.common.L;
import com.samsung.myplugin.callback.OnDeviceChangeListener;
import com.samsung.myplugin.callback.OnItemChangeListener;
import com.samsung.myplugin.services.FindDirectoryService;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.message.header.UDADeviceTypeHeader;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteService;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.contentdirectory.callback.Browse;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;

/**
 * Discovers UPnP media servers, browses their content and reports
 * the results to Unity through UnitySendMessage.
 */
@SuppressWarnings("CanBeFinal")
public class UpnpController extends DefaultRegistryListener {
	
	/**
	 * Status strings passed as the message argument of UnitySendMessage calls.
	 */
	private static String logTag = UpnpController.class.toString();
	private static String noNetworkStatus = "no_network";
	private static String notAvailableStatus = "not_available";
	private static String unknownErrorStatus = "unknown_error";
	private static String refreshStatus = "refresh";
	private static String completeStatus = "complete";

	private Intent serviceIntent;
	private AndroidUpnpService upnpService;
	/**
	 * Random UDN for the local device that getFindDirectoryService looks up; each controller
	 * instance gets its own.
	 */
	private UDN localDeviceUdn = new UDN(UUID.randomUUID());
    private static UpnpController instance = null;
  	/**
  	 * Static and set only by the first getInstance call; contexts passed in later calls are
  	 * ignored.
  	 */
  	private static Context context = null;
	/**
	 * Assigned only when init binds the service, as a synchronized list, so it is null before the
	 * first bind.
	 */
	private List<UpnpDevice> devices;
	private OnDeviceChangeListener deviceChangeListener = null;
	private OnItemChangeListener itemChangeListener = null;
	/**
	 * browseListener is replaced on every receiveBrowsedContent call; itemChangeListener is the
	 * externally registered one, and it gates signalListReady after a browse result.
	 */
	private OnItemChangeListener browseListener = null;
	private int listenTimeout;
	/**
	 * Main-looper handler for the stop-listening timeout, so stopListening runs on the main
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable stopListeningTask;
	private boolean serviceConnected = false;
	private boolean searching = false;
	private int defaultTimeout = 15000;
	/**
	 * Lock and condition guarding browseComplete for the hand-off between browse callbacks and
	 * getMediaServerItems.
	 */
	protected final ReentrantLock mListItemsLocker = new ReentrantLock();
	protected final Condition mListCondition = mListItemsLocker.newCondition();
	private boolean browseComplete = false;
	private int lastDeviceCount = 0;
	private UpnpDevice lastAddedDevice;
	
    private UpnpController () {}
   	
   	/**
   	 * Lazily creates the single controller. Only the first call's context is stored, and that
   	 * context is later used to bind, unbind and stop the service.
   	 */
   	public static UpnpController getInstance(Context context) {
        Log.d(logTag, "");
        if (instance == null) {
            Log.d(logTag, "getInstance");
            instance = new UpnpController();
            UpnpController.context = context;
        }
        return instance;
	}
   	   	
	public AndroidUpnpService getService() {
		return upnpService;
	}
	
	/**
	 * Links service binding to discovery: on connect it stores the binder as the Cling service and
	 * starts listening at once, including devices the registry already holds.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            upnpService = (AndroidUpnpService) service;
			serviceConnected = true;
            Log.d(logTag, "UPnP Service Connected!");
            UpnpController.this.startListening(true);
        }

        // Also called directly by destroy with a null name to reset the connection state.
        public void onServiceDisconnected(ComponentName className) {
    		Log.e(logTag, "UPnP Service Disconnected!");
            upnpService = null;
            serviceConnected = false;
        }
    };
    
	/**
	 * Clears the device list, so each listen pass rebuilds it from the registry and from new
	 * search responses. The listener is added before the registry's devices are walked, so a
	 * device that appears during the walk still arrives through a callback; addDevice drops the
	 * duplicate.
	 */
	private synchronized void startListening(boolean hasProxyServer) {
		devices.clear();
		upnpService.getRegistry().addListener(this);
		if (hasProxyServer) {
			for (Device device : upnpService.getRegistry().getDevices()) {
				handleRemoteDevice(upnpService.getRegistry(), (RemoteDevice) device);
			}
		}
		// searching must be true before the timeout fires, or stopListening returns without
		// reporting.
		searching = true;
		UDADeviceType udaDeviceType = new UDADeviceType("MediaServer");
		UDADeviceTypeHeader header = new UDADeviceTypeHeader(udaDeviceType);
		// Multicasts a search for MediaServer devices; the replies reach remoteDeviceAdded through
		// the registry.
		upnpService.getControlPoint().search(header);
		scheduleStopListening(listenTimeout);
    }

	/**
	 * Looks up the service, the registry and the local device by localDeviceUdn, returning null at
	 * the first missing link. The unchecked cast relies on the found service being bound to
	 * FindDirectoryService.
	 */
	protected LocalService<FindDirectoryService> getFindDirectoryService()
	{
		if (upnpService == null)
			return null;

		Registry lRegistry = upnpService.getRegistry();
		if (lRegistry == null)
			return null;

		// true restricts the lookup to root devices.
		LocalDevice lLocalDevice = lRegistry.getLocalDevice(localDeviceUdn, true);

		if (lLocalDevice == null)
			return null;

		UDAServiceType findDirectoryServiceType = new UDAServiceType("FindDirectory", 1);
		LocalService<FindDirectoryService> findDirectoryService = (LocalService<FindDirectoryService>)
	            lLocalDevice.findService(findDirectoryServiceType);
		
		return findDirectoryService;
	}
    
    /**
     * Stores notFoundTimeout, then delegates; the one-argument init does the real work, and its
     * initialized guard applies here too.
     */
    @Deprecated
	public void init(final int listenTimeout, final int notFoundTimeout) {
		this.defaultTimeout = notFoundTimeout;
		init(listenTimeout);
	}

	private boolean initialized = false;

	/**
	 * Guarded by initialized, which destroy and the end of each listen pass reset, so init can
	 * start a new scan afterwards. With a live service it rescans at once, first repeating
	 * "complete" if devices are cached. Otherwise it creates the device list and binds the
	 * service, and listening then starts in onServiceConnected.
	 */
	public void init(final int listenTimeout) {
        if (initialized) {
            return;
        }
        initialized = true;

        Log.d("UpnpController", "init called");
		this.listenTimeout = listenTimeout;

		if((serviceConnected && upnpService != null)) {
			Log.e("UpnpController", "DLNA service already connected!");
			if (devices != null && !devices.isEmpty()) {
				sendUnityMessage(completeStatus, callbackMethod);
			}
			startListening(true);
		}
		else {
			// Replaced on every fresh bind, dropping devices kept from an earlier service.
			devices = Collections.synchronizedList(new ArrayList<>());
	        Log.d(logTag, "Cling Initialized! Service used: " + serviceConnection);
			serviceIntent = new Intent(context, UpnpServiceImpl.class);
			// BIND_AUTO_CREATE creates the service if it is not yet running; the result arrives
			// later in serviceConnection.
			context.getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
    }

    /**
     * Tears down in order: cancels the timeout, resets init, empties the browse results and
     * releases any thread blocked in getMediaServerItems, then detaches from the registry and
     * unbinds. onServiceDisconnected is called by hand because unbinding does not deliver it.
     */
    public void destroy() {
		cancelStopListening();
		initialized = false;

		clearDeviceItemsList();
		// Sets browseComplete after clearDeviceItemsList reset it, so waiters wake and receive the
		// emptied list.
		signalListReady();

		if (upnpService != null) {
			upnpService.getRegistry().removeListener(this);
			if (serviceConnected) {
					context.getApplicationContext().unbindService(serviceConnection);
					context.getApplicationContext().stopService(serviceIntent);
					serviceConnection.onServiceDisconnected(null);
					if (handler != null) {
						handler.removeMessages(0);
					}
					// A fresh handler replaces the old one once its queue is cleared.
					handler = new Handler(Looper.getMainLooper());
					serviceConnected = false;
			}
		}
		else {
			Log.d(logTag, "Service already disconnected");
		}
		
	}

	/**
	 * Adds only devices not yet present (equality is by the wrapped RemoteDevice) and re-arms the
	 * stop timeout for each new one; with a listenTimeout of 15000 the scan reports 15 s after the
	 * last new device. Returns true for duplicates too, so handleRemoteDevice notifies listeners
	 * again for a repeated device.
	 */
	public synchronized boolean addDevice(UpnpDevice device) {
		if (!devices.contains(device)) {
			devices.add(device);
			lastAddedDevice = device;
			Log.d(logTag, "remoteDeviceAdded: " + device.toString() + " ip: " + device.getDeviceAuthority());
			Log.d(logTag, device.getDeviceTypeComplete());
			Log.d(logTag, "ContentId: " + device.getId());
			Log.d(logTag, "-------------------------------------------");
			scheduleStopListening(listenTimeout);
		}
        return true;
    }

	/**
	 * Drops the message silently until registerCallback has set a game object, and when no method
	 * is given.
	 */
	private void sendUnityMessage(String message, String callbackMethod) {
		if (callbackGameObject != null && callbackMethod != null) {
			L.d("sendUnityMessage - " + callbackGameObject + " - " + message + " - " + callbackMethod);
			UnityPlayer.UnitySendMessage(callbackGameObject, callbackMethod, message);
		}
	}

    /**
     * Returns false only when the list is empty; otherwise it returns true whether or not the
     * device was present, which lets remoteDeviceRemoved send "refresh".
     */
    public boolean removeDevice(UpnpDevice device) {
    	if (!devices.isEmpty()){
    		devices.remove(device);
    		Log.d(logTag, "remoteDeviceRemoved: " + device.toString());
    		return true;
    	}
    	return false;
    }

    
	/**
	 * Returns the first service whose short type is ContentDirectory, or null; the match ignores
	 * namespace and version.
	 */
	public Service getContentDirectory(Device dev) {
	    for (Service service : dev.getServices()) {
	        // search for ContentDirectory service in our device
            if (service.getServiceType().getType().equals("ContentDirectory")) {
                return service;
            }
        }
		return null;
    }

    /**
     * Holds the list's monitor while iterating, as traversal of a synchronized list requires; ids
     * are compared as UDN identifier strings.
     */
    public UpnpDevice getDeviceByID(String id) {
    	synchronized (devices) {
    		for (UpnpDevice device : devices) {
				if (device.getId().equals(id)) 
    				return device;
    		}
    	}
    	return null;
    }

	/**
	 * Returns a copy. Reading the size and copying are separate steps, so toArray allocates a new
	 * array if the list grew in between.
	 */
	public UpnpDevice[] getUpnpDevices() {
		UpnpDevice[] listDevices = new UpnpDevice[devices.size()];
		listDevices = devices.toArray(listDevices);
    	return listDevices;
	}
	
	/**
	 * Filters the cached devices to type MediaServer while holding the list monitor;
	 * receiveBrowsedContent(int, ...) indexes into this new list.
	 */
	public List<UpnpDevice> getMediaServers() {

		List<UpnpDevice> mediaServers = new ArrayList<>();
		
		if (devices != null) {
			synchronized (devices) {
				for (UpnpDevice device : devices) {
					if (device.getDeviceType().equals("MediaServer")) {
						mediaServers.add(device);
					}
				}
			}
		}
		
		return mediaServers;
	}
	
	/**
	 * Marks the browse done and wakes one waiter in getMediaServerItems. browseComplete stays true
	 * until clearDeviceItemsList resets it, so later calls return immediately.
	 */
	public void signalListReady() {
		
		mListItemsLocker.lock();
		try {
			browseComplete = true;
			mListCondition.signal();
		} finally {
		  mListItemsLocker.unlock();
		}
	}

	/**
	 * Blocks until browseComplete, which is set when the latest browse's result arrives while an item
	 * listener is registered, when that browse fails or finds no server, and on destroy. May return
	 * null before the first browse.
	 */
	public List<DIDLObject> getMediaServerItems() {
		
		try {
			// Interruptible lock acquisition; an interrupt here skips the wait and returns
			// whatever browsedItems holds.
			mListItemsLocker.lockInterruptibly();
			try {
				try {
					while (!browseComplete) {
						Log.d(logTag, "waiting for browsed content...");
						mListCondition.await();
					}
				} catch (InterruptedException e) {
					// On interrupt it passes the signal on to another waiter and falls through to
					// return the current list.
					mListCondition.signal();
					e.printStackTrace();
				}
				// Passes the wake-up on to the next waiter once items exist, since signalListReady
				// signals only one thread.
				if (browsedItems.size() > 0) {
					mListCondition.signal();
				}
			} finally  {
				mListItemsLocker.unlock();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return browsedItems;
		
	}
	
	/**
	 * Volatile so browse callback threads and the waiting thread see each reassignment.
	 * receiveBrowsedContent replaces it for every browse, and callbacks compare against it to tell
	 * whether their browse is still current.
	 */
	private volatile List<DIDLObject> browsedItems;
	
	/**
	 * Resets browseComplete so the next getMediaServerItems blocks until a new signal.
	 */
	public void clearDeviceItemsList() {
		if (browsedItems != null) {
			browsedItems.clear();
		}
		browseComplete = false;
	}

	/**
	 * The index refers to getMediaServers order. Out of range sends "not_available" and releases
	 * waiters; for example, index 2 with two servers takes that branch.
	 */
	public void receiveBrowsedContent(int index, String uri, String unityMethod) {
		List<UpnpDevice> mediaServers = getMediaServers();
		if (index >= 0 && index < mediaServers.size()) {
			UpnpDevice device = mediaServers.get(index);
			if (device == null) {
				L.e(logTag, "device is null");
				signalListReady();
				return;
			}
			receiveBrowsedContent(device, uri, unityMethod);
		} else {
			sendUnityMessage(notAvailableStatus, unityMethod);
			signalListReady();
		}
	}

	/**
	 * An unknown id only logs; unlike the index overload, it neither messages Unity nor signals
	 * waiters.
	 */
	public void receiveBrowsedContent(String id, String uri, String unityMethod) {
		UpnpDevice device = getDeviceByID(id);
		if (device==null) {
			Log.d(logTag, "device not found");
			return;
		}
		receiveBrowsedContent(device, uri, unityMethod);
    }
    
    /**
     * Starts an asynchronous browse of the direct children of the object uri on each
     * ContentDirectory service of the device. The per-call browseListener messages Unity when
     * content loads and when the folder holds nothing browsable.
     */
    public void receiveBrowsedContent(final UpnpDevice device, String uri, final String unityMethod) {
	    
    	browseListener = new OnItemChangeListener() {

			@Override
			public void onScanFinished() {
				Log.d(logTag, "onScanFinished");
			}

			@Override
			public void onScanError(String error) {
				Log.d(logTag, "onScanError");
				sendUnityMessage(unknownErrorStatus, unityMethod);
			}

			@Override
			public void onContentBrowsed(UpnpDevice mediaDevice, final DIDLContent didlContent) {
				Log.d(logTag, "onContentBrowsed");
				sendUnityMessage("on_content_browse_loaded", unityMethod);
				if (!hasBrowsableItems()) {
					sendUnityMessage("no_items_in_folder", unityMethod);
				}
			}
		};
    	
		// The old list is cleared before it is replaced, so a caller still holding it from
		// getMediaServerItems sees it empty.
		if (browsedItems != null) {
			browsedItems.clear();
			browsedItems = null;
		}

    	browsedItems = new ArrayList<>();
    	// Results and failures of a browse that a newer one has replaced are left out.
    	final List<DIDLObject> items = browsedItems;

    	if (device==null)
    		return;
		if (device.getDeviceType().equals("MediaServer")) {
	    	RemoteDevice remoteDevice = device.getRemoteDevice();

	        for (RemoteService service : remoteDevice.getServices()) {
	            // search for ContentDirectory service in our device
	            if (service.getServiceType().getType().equals("ContentDirectory")) {
	            	
	            	// Cling runs received or failure on its own worker thread after execute
	            	// returns.
	            	Browse browse = new Browse(service, uri, BrowseFlag.DIRECT_CHILDREN) {
	    	    		
	    	    		@Override
	    	    		public void updateStatus(Status status) {
	    	    				
	    	    		}

	    	    		@Override
	    	    		public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
	    	    			Log.e(logTag, "failure: " + defaultMsg);
	    	    			// Only the current browse reports failure and releases waiters.
	    	    			if (items == browsedItems) {
	    	    				sendUnityMessage(notAvailableStatus, unityMethod);
	    	    				signalListReady();
	    	    			}
	    	    		}

	    	    		@Override
	    	    		public void received(ActionInvocation invocation, final DIDLContent didl) {

	    	    			Log.d(logTag, "receiveBrowsedContent Containers: " +  didl.getContainers().size() + " Items: " + didl.getItems().size());
	    	    				
	    	    			// Results are kept only if a browseListener exists and this browse is
	    	    			// still current. Containers go in first, then items, which is the
	    	    			// order getMediaServerItems returns them in.
	    	    			if (browseListener != null && items == browsedItems) {

	    	    				browsedItems.addAll(didl.getContainers());
	    	    				browsedItems.addAll(didl.getItems());

	    	    				// browseListener reads browsedItems through hasBrowsableItems, so
	    	    				// it must run after the addAll calls.
	    	    				browseListener.onContentBrowsed(device, didl);

	    	    				if (itemChangeListener != null) {
		    	    				// The signal comes before the external callback, so a waiting
		    	    				// thread may read the list while that callback runs.
		    	    				signalListReady();
		    	    				itemChangeListener.onContentBrowsed(device, didl);
		    	    			}
	    	    			}
	    	    		}
	    	    	};
	            	
	            	// Runs once per matching service, so two ContentDirectory services on one
	            	// device would both feed the same list.
	            	upnpService.getControlPoint().execute(browse);
	            }
	        }
		} else {
			Log.d(logTag, "device type is not 'MediaServer', there's no content to be browsed.");
		}
    }

	/**
	 * True at the first non-null container with a usable id (not empty and not containing
	 * "error_message"), or at the first video or image item. Audio and other items alone give
	 * false, and null entries are logged and skipped.
	 */
	private boolean hasBrowsableItems() {
		DIDLObject item;
		for (int i = 0, c = browsedItems.size(); i < c; i++) {
			item = browsedItems.get(i);
			if (item == null) {
				L.e("data is null for index " + i);
			} else if ((item instanceof Container)) {
				if (item.getId() != null && !("").equals(item.getId()) && !item.getId().contains("error_message")) {
					return true;
				}
			} else if (item instanceof VideoItem || item instanceof ImageItem) {
				return true;
			}
		}
		return false;
	}

	private String callbackGameObject;
    private String callbackMethod;

	/**
	 * Both values must be set before sendUnityMessage delivers anything. callbackMethod receives
	 * the scan status messages, while browse messages use the method passed to each browse call.
	 */
	public void registerCallback(String callbackGameObject, String callbackMethod) {
        this.callbackGameObject = callbackGameObject;
        this.callbackMethod = callbackMethod;
	}
	
	/**
	 * Replaces any pending timeout; each call restarts the full delay, so the delay counts from
	 * the last call.
	 */
	private void scheduleStopListening(int timeout) {
		cancelStopListening();
		L.d("stopListening scheduled postDelayed: " + timeout + " ms");
		stopListeningTask = new Runnable() {
			@Override
			public void run() {
				L.d("stopListening called: " + toString());
				stopListening();
			}
		};
		handler.postDelayed(stopListeningTask, timeout);
	}

	/**
	 * Besides the task itself, removeCallbacksAndMessages(null) empties the whole handler queue,
	 * so anything else posted to this handler is dropped as well.
	 */
	private void cancelStopListening() {
		if (stopListeningTask != null) {
			L.d("stopListening cancelled for object:" + stopListeningTask.toString());
			handler.removeCallbacks(stopListeningTask);
			handler.removeMessages(0); // clean up messages.
			handler.removeCallbacksAndMessages(null); // clean up all remaining and future callbacks or messages.
			stopListeningTask = null;
		}
	}

	/**
	 * Reports once per pass, since the searching flag blocks a second report. Sends "complete" if
	 * at least one media server is cached, else "no_network", and resets initialized so init can
	 * rescan.
	 */
	private void stopListening() {
		if (!searching) {
			return;
		}
		searching = false;
		initialized = false;
		if (devices != null && getMediaServers().size() > 0) {
			lastDeviceCount = devices.size();
			sendUnityMessage(completeStatus, callbackMethod);
		} else {
			sendUnityMessage(noNetworkStatus, callbackMethod);
		}
	}

	@Override
	public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {

	}

	@Override
	public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {

	}

	/**
	 * Devices whose description is not yet fully retrieved are not handled here.
	 */
	@Override
	public void remoteDeviceAdded(Registry registry, RemoteDevice device) {

		if (device.isFullyHydrated()) {
			handleRemoteDevice(registry, device);
		}
	}

	/**
	 * Wraps the device, caches it and tells deviceChangeListener only about MediaServer types;
	 * other device types are still cached and still re-arm the timeout.
	 */
	private void handleRemoteDevice(Registry registry, RemoteDevice device) {
		UpnpDevice upnpDevice = new UpnpDevice(device);
		if (addDevice(upnpDevice)) {
			L.d("should restart timer");
			if (upnpDevice.getDeviceType().equals("MediaServer")) {
				if (deviceChangeListener != null) {
					deviceChangeListener.onDeviceAdded(upnpDevice);
				}
			}
		}
	}

	@Override
	public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {

	}

	/**
	 * A fresh wrapper finds the cached one because equality compares the RemoteDevice; media
	 * server removals send "refresh" before the listener call.
	 */
	@Override
	public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {

		UpnpDevice upnpDevice = new UpnpDevice(device);
		if (removeDevice(upnpDevice)) {
			if (upnpDevice.getDeviceType().equals("MediaServer")) {
				sendUnityMessage(refreshStatus, callbackMethod);
				if (deviceChangeListener != null) {
					deviceChangeListener.onDeviceRemoved(upnpDevice);
				}
			}
		}
	}

	@Override
	public void localDeviceAdded(Registry registry, LocalDevice device) {

	}

	@Override
	public void localDeviceRemoved(Registry registry, LocalDevice device) {
		
		Log.d("TESTE", "localDeviceRemoved: " + UpnpDevice.toString(device));
	}

	@Override
	public void beforeShutdown(Registry registry) {
		
	}

	@Override
	public void afterShutdown() {
		
	}
	
	/**
	 * Each setter keeps a single listener, replacing any earlier one.
	 */
	public void registerClientServerListener(OnDeviceChangeListener unityCallback) {
		this.deviceChangeListener = unityCallback;
	}
	
	public void registerClientItemsListener(OnItemChangeListener unityCallback) {
		this.itemChangeListener = unityCallback;
	}

    /**
     * Clears the device list when WiFi is disabled
     */
   private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra reads as WIFI_STATE_UNKNOWN, which leaves the list alone; only
                // the disabled state clears it, and no Unity message is sent.
                int extra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (extra == WifiManager.WIFI_STATE_DISABLED) {
                    //Clear devices
                	devices.clear();
                }
            }
        }
    };

}
