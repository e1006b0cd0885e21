/*
 * Reverse-geocodes a coordinate pair with the platform Geocoder, asking for up to seven addresses.
 * It logs the locality, country, admin area, sub-locality and sub-admin area of the first match at
 * verbose level. A geocoder IOException is printed and swallowed, not thrown.
 */
package com.samsung.androidvrframework.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class LocationUtils {

    public static String requestAddress(Context context, double latitude, double longitude){
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> address = geocoder.getFromLocation(latitude, longitude, 7);
            if (address != null && address.size() > 0) {
                Address a = address.get(0);
                Log.v("TESTE2", a.getLocality() + " -- " + a.getCountryName() + " -- " + a.getAdminArea() + " -- " + a.getSubLocality() + " -- " + a.getSubAdminArea());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }
}
