/*
 * Measures meters from a latitude and longitude pair to a Location. It wraps the pair in a
 * GPS-provider Location and passes both to GeoMath.
 */
package com.sankuai.android.spawn.utils;

import android.location.Location;
import android.location.LocationManager;

public final class LocationDistance {
  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-7306765483014313778L);
  }

  public static float distanceTo(double latitude, double longitude, Location loc) {
    Location location1 = new Location(LocationManager.GPS_PROVIDER);
    location1.setLatitude(latitude);
    location1.setLongitude(longitude);
    // A null location gives Float.MAX_VALUE, so a check such as "> 100" treats a missing location
    // as far away.
    return loc != null ? (float) GeoMath.distanceBetween(location1, loc)
        : Float.MAX_VALUE;
  }
}
