/*
 * Supplies a fixed list of two storage choices instead of querying any media. requestAllMetadata
 * stores the caller's listener and callback names, rebuilds the list with a USB entry and a
 * network entry, wraps it in a content list and reports completion before returning.
 */
package com.samsung.vrgallery.mediaprovider.appconfig;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.provider.base.impl.EmptyConfigProvider;

public class ExternalStorageProvider extends EmptyConfigProvider {
	@Override
	public void requestAllMetadata(String listenerObject, String callbackCompleted, String callbackAdditionalLoaded, String callbackChanged) {
		mGameObject = listenerObject;
		mMetadataLoadedCallback = callbackCompleted;
		mSizeChangedCallback = callbackChanged;
		mAdditionalMetadataCallback = callbackAdditionalLoaded;

        // Clearing first keeps repeated requests at exactly two entries instead of appending
        // duplicates.
        mListItems.clear();
        Folder usbFolder = new Folder();
        // Bucket ids 0 and 1 tell the two entries apart, and their labels come from string
        // resources.
        usbFolder.setBucketId(0);
        usbFolder.setDisplayName(mContext.getString(R.string.menu_usb_storage));
        mListItems.add(usbFolder);

        Folder networkFolder = new Folder();
        networkFolder.setBucketId(1);
        networkFolder.setDisplayName(mContext.getString(R.string.menu_storage_network));
        mListItems.add(networkFolder);

		mContentList = new AndroidContentList(mListItems);
		sendMetadataLoaded();
	}
}
