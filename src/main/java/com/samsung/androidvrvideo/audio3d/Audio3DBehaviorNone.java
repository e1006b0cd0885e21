/*
 * Do-nothing Audio3DBehavior: every action is ignored and both queries report false, so callers
 * can treat 3D audio as off and disconnected without null checks.
 */
package com.samsung.androidvrvideo.audio3d;

import android.app.Activity;
import android.content.Context;

public class Audio3DBehaviorNone implements Audio3DBehavior {

    public void create3DAudio(Activity activity, int mode) {
    }

    public boolean isWiredOrBtConnected() {
        return false;
    }

    @Override
    public boolean is3dAudioEnable() {
        return false;
    }

    @Override
    public void set3dAudio(boolean enable) {
    }

    @Override
    public void updateSensor(int azimuth, int elevetion, int roll) {
    }

    @Override
    public void init3DAudio(Context context) {
    }

}
