// Small working replacement for the device-fingerprint SDK (outside SDK): a cached location.
package com.meituan.android.common.fingerprint.info;

public class LocationInfo {
    public final double lat;
    public final double lng;

    public LocationInfo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
