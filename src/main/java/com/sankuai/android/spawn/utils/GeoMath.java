/*
 * Gives the great-circle distance in meters between two locations, using the haversine formula on
 * a sphere of radius 6378137 m.
 */
package com.sankuai.android.spawn.utils;

import android.location.Location;

public final class GeoMath {
  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-984047427911192502L);
  }

  // Haversine distance in meters, rounded to four decimals
  public static double distanceBetween(Location location1, Location location2) {
    final double earthRadius = 6378137.0;
    final double radLat1 = toRadians(location1.getLatitude());
    final double radLat2 = toRadians(location2.getLatitude());
    final double deltaLng = toRadians(location1.getLongitude()) - toRadians(location2.getLongitude());

    final double sinHalfLat = Math.pow(Math.sin((radLat1 - radLat2) / 2.0), 2.0);
    final double cosLat1 = Math.cos(radLat1);
    final double cosProduct = Math.cos(radLat2) * cosLat1;

    // The sum is the haversine term, and asin of its square root times twice the radius turns it
    // into arc length in meters.
    double s = Math.asin(Math.sqrt(Math.pow(Math.sin(deltaLng / 2.0), 2.0) * cosProduct + sinHalfLat))
        * 2.0 * earthRadius;
    // For example, 12.345678 m times 10000 is 123456.78, which rounds to 123457 and gives 12.3457.
    s = Math.round(s * 10000) / 10000.0;
    return s;
  }

  public static double toRadians(final double deg) {
    return deg * Math.PI / 180;
  }
}
