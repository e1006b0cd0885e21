package com.samsung.androidvrframework.utils.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.samsung.androidvrcommon.common.L;

import java.io.IOException;
import java.util.List;

public class ReverseGeocoder {
    private final Geocoder geocoder;

    public ReverseGeocoder(Context context) {
        geocoder = new Geocoder(context);
    }

    /**
     * Returns the first address the geocoder knows for the point, or null when it knows none or
     * the lookup fails.
     */
    public Address lookupAddress(double latitude, double longitude) {
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            L.e(e.toString());
        }
        return null;
    }
}
