/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which is not
 * rebuilt here: a FrameLayout with the members the project calls. UnitySendMessage prints each
 * message as "UnitySendMessage(gameObject, method, message)" and keeps it, in order, in MESSAGES.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;
    public static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    public Bundle getSettings() {
        return settings;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
