/*
 * Provider with no URI, query or parser: it creates no observer, and requestAllMetadata gets a
 * null cursor, so it sends no loaded callback and its list stays empty. The no-argument
 * constructor, create and clone bind the provider to UnityPlayer.currentActivity.
 */
package com.samsung.androidvrframework.mediaprovider.provider.base.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.unity3d.player.UnityPlayer;

public
class EmptyConfigProvider
        extends BaseProviderV2
{
    public
    EmptyConfigProvider()
    {
        super(UnityPlayer.currentActivity);
    }

    public
    EmptyConfigProvider(Context mContext)
    {
        super(mContext);
    }

    public static
    EmptyConfigProvider create()
    {
        return new EmptyConfigProvider();
    }

    @Override
    public
    BaseProviderV2 clone()
    {
        // Builds a new instance instead of copying fields, so the clone gets its own id, executor
        // and serial number.
        return new EmptyConfigProvider();
    }

    @Override
    public
    Uri getUri()
    {
        return null;
    }

    @Override
    public
    Cursor query()
    {
        return null;
    }

    @Override
    public
    MediaFile parse(Cursor c)
    {
        return null;
    }

    @Override
    protected
    void loadMetadata(int index)
    { }
}
