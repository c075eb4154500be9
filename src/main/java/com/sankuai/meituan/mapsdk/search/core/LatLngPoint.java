package com.sankuai.meituan.mapsdk.search.core;

/**
 * A latitude/longitude pair of the search API.
 */
public class LatLngPoint {
    public double latitude;
    public double longitude;

    public LatLngPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** "lng,lat", the form the search server takes and returns. */
    @Override
    public String toString() {
        return longitude + "," + latitude;
    }
}
