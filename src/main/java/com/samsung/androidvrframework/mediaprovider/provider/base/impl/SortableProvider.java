/*
 * Converts Organizable's integer codes into the FilterField and FilterOrder fields of the base
 * class, which subclasses read when they build their query. Nothing here starts a load, so new
 * options take effect on the next requestAllMetadata.
 */
package com.samsung.androidvrframework.mediaprovider.provider.base.impl;

import android.content.Context;

import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.Organizable;

public
abstract class SortableProvider
        extends BaseProviderV2
        implements Organizable
{
    public
    SortableProvider(Context context)
    {
        super(context);
    }

    @Override
    public
    void setSortOptions(int field, int asc)
    {
        sortFilterField = FilterField.fromInt(field);
        sortFilterOrder = FilterOrder.fromInt(asc);
    }
}
