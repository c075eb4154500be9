/*
 * Repeats the network reverse-geocode for a copied location in the background; the result and
 * fresh Bundle are dropped, leaving only side effects such as the cache write.
 */
package com.meituan.android.common.locate.geo;

import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;

/**
 * GPS定位后触发补偿重试
 */
public final class RecoupTask implements Runnable {
    private final MtLocation location;

    public RecoupTask(MtLocation location) {
        this.location = location;
    }

    @Override
    public final void run() {
        GeoRequester.getInstance().requestGeoWithNet(location, new Bundle());
    }
}
