/*
 * Sets the sort field and direction as integer codes.
 */
package com.samsung.androidvrframework.mediaprovider.provider.base;

public
interface Organizable
{
    void setSortOptions(int field, int asc);
}
