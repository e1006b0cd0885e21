/*
 * Marks an External item as a cloud file, reporting CloudFile as its class name.
 */
package com.samsung.vrgallery.modelobject;

import com.samsung.androidvrframework.mediaprovider.model.External;

public class CloudFile extends External {

    @Override
    public String getClassz() {
        return CloudFile.class.getSimpleName();
    }
}
