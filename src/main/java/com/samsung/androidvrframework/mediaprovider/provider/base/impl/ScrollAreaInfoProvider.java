/*
 * Adds scroll-area data to the base provider. Subclasses fill scrollAreaInfoList and then call
 * onScrollInfoLoaded. That method posts to the main handler and sends the registered scroll
 * callback, with an empty payload, to the game object stored by requestAllMetadata. Unity then
 * reads the data through getScrollArray and getScrollListSize.
 */
package com.samsung.androidvrframework.mediaprovider.provider.base.impl;

import android.content.Context;

import com.samsung.androidvrcommon.handler.MainHandler;
import com.samsung.androidvrframework.mediaprovider.model.ScrollAreaInfo;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.IScrollInfoProvider;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public
abstract class ScrollAreaInfoProvider
        extends BaseProviderV2
        implements IScrollInfoProvider
{
    protected ArrayList<ScrollAreaInfo> scrollAreaInfoList = new ArrayList<>();

    /**
     * Null until setScrollCallback is called.
     */
    private String scrollCallback;

    public
    ScrollAreaInfoProvider(Context context)
    {
        super(context);
    }

    @Override
    public
    void setScrollCallback(String sizeChangedCallback)
    {
        this.scrollCallback = sizeChangedCallback;
    }

    @Override
    public
    ScrollAreaInfo[] getScrollArray()
    {
        // Returns a new array, so changes the caller makes do not reach the list; an empty list
        // gives length 0.
        return scrollAreaInfoList.toArray(new ScrollAreaInfo[scrollAreaInfoList.size()]);
    }

    @Override
    public
    int getScrollListSize()
    {
        return scrollAreaInfoList != null ? scrollAreaInfoList.size() : 0;
    }

    @Override
    public
    void onScrollInfoLoaded()
    {
        MainHandler.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                // The empty payload only signals readiness; the data comes from getScrollArray.
                UnityPlayer.UnitySendMessage(mGameObject, scrollCallback, "");
            }
        });
    }
}
