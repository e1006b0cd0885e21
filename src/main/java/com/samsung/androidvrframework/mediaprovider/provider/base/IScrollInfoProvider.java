/*
 * Contract for providers that register a scroll callback, expose scroll areas, and signal when
 * they are loaded.
 */
package com.samsung.androidvrframework.mediaprovider.provider.base;

import com.samsung.androidvrframework.mediaprovider.model.ScrollAreaInfo;

public
interface IScrollInfoProvider
{
    void setScrollCallback(String sizeChangedCallback);
    ScrollAreaInfo[] getScrollArray();
    int getScrollListSize();
    void onScrollInfoLoaded();
}
