/*
 * Contract for location stores: saveLocation hands a fix in, and getLocation answers through a
 * LocationCallback with a fix and a flag.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.DefaultLocationSource.LocationCallback;

public interface LocationSource {

    void saveLocation(Context context, MtLocation mtLocation);

    void getLocation(String str, Context context, boolean z, long j, LocationCallback locationCallback);
}
