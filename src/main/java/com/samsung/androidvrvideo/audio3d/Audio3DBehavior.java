/*
 * Lets callers control 3D audio through either a working implementation or a do-nothing one;
 * updateSensor angles are whole degrees.
 */
package com.samsung.androidvrvideo.audio3d;

import android.app.Activity;
import android.content.Context;

public interface Audio3DBehavior {

    void create3DAudio(Activity activity, int mode);

    boolean isWiredOrBtConnected();

    boolean is3dAudioEnable();

    void set3dAudio(boolean enable);

    void updateSensor(int azimuth, int elevetion, int roll);

    void init3DAudio(Context context);
}
