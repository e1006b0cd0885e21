/*
 * Callbacks for a content browse: a returned DIDL batch with its device, scan end, and scan
 * errors.
 */
package com.samsung.myplugin.callback;

import com.samsung.myplugin.upnp.UpnpDevice;

import org.fourthline.cling.support.model.DIDLContent;

public interface OnItemChangeListener {

    public void onContentBrowsed(UpnpDevice device, DIDLContent serverItems);

    public void onScanFinished();

    public void onScanError(String message);

}
