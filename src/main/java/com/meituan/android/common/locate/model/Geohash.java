/*
 * Encodes a point as a base32 geohash by repeatedly halving longitude and latitude ranges, and
 * keeps the final ranges as the cell's box. The four neighbour methods move the box's center by
 * one cell width or height and encode that point again at the same length. Equality and hashing go
 * by the string alone.
 */
package com.meituan.android.common.locate.model;

/**
 * A geohash cell: the box of the world a base32 geohash of the given length names.
 */
public final class Geohash {
    /**
     * The standard geohash alphabet; each character is looked up by the 5-bit value built in
     * from().
     */
    private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();
    private final String hash;
    private final double minLat;
    private final double maxLat;
    private final double minLng;
    private final double maxLng;

    private Geohash(String hash, double minLat, double maxLat, double minLng, double maxLng) {
        this.hash = hash;
        this.minLat = minLat;
        this.maxLat = maxLat;
        this.minLng = minLng;
        this.maxLng = maxLng;
    }

    /** The 8-character cell of a point. */
    public static Geohash from(double lat, double lng) {
        return from(lat, lng, 8);
    }

    /** The cell of a point with the given number of characters. */
    public static Geohash from(double lat, double lng, int precision) {
        double[] latRange = {-90, 90};
        double[] lngRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        // Bits alternate starting with longitude, and each bit keeps the half of the current range
        // that holds the value; five bits make one character, so precision 8 takes 40 bits, 20 for
        // longitude and 20 for latitude.
        while (hash.length() < precision) {
            double[] range = even ? lngRange : latRange;
            double value = even ? lng : lat;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            // A value exactly on the midpoint goes to the upper half, so latitude 90 or longitude
            // 180 always lands in the topmost or easternmost cell.
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        // The ranges were narrowed in place, so they are now this cell's bounds.
        return new Geohash(hash.toString(), latRange[0], latRange[1], lngRange[0], lngRange[1]);
    }

    public String toBase32String() {
        return hash;
    }

    /**
     * The center plus one cell step lies inside the neighbouring cell; latitude is clamped at the
     * poles, so north of a top-row cell gives that same cell, while longitude wraps once across
     * 180 degrees.
     */
    private Geohash shifted(double dLat, double dLng) {
        double lat = (minLat + maxLat) / 2 + dLat;
        double lng = (minLng + maxLng) / 2 + dLng;
        lat = Math.max(-90, Math.min(90, lat));
        if (lng > 180) {
            lng -= 360;
        } else if (lng < -180) {
            lng += 360;
        }
        return from(lat, lng, hash.length());
    }

    public Geohash getNorthernGeoHash() {
        return shifted(maxLat - minLat, 0);
    }

    public Geohash getSouthernGeoHash() {
        return shifted(minLat - maxLat, 0);
    }

    public Geohash getEasternGeoHash() {
        return shifted(0, maxLng - minLng);
    }

    public Geohash getWesternGeoHash() {
        return shifted(0, minLng - maxLng);
    }

    /**
     * The bounds follow from the string, so comparing the strings is enough.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Geohash && ((Geohash) other).hash.equals(hash);
    }

    @Override
    public int hashCode() {
        return hash.hashCode();
    }

    @Override
    public String toString() {
        return hash;
    }
}
