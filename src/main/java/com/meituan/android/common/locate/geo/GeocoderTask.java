/*
 * Runs the platform geocoder lookup on a worker thread for getReGeoInfoFromSystem, filling the
 * shared GeoAddressHolder and releasing the latch the caller waits on with a timeout.
 */
package com.meituan.android.common.locate.geo;

import com.meituan.android.common.locate.model.GeoAddressHolder;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * 获取geocoder数据任务
 */
public final class GeocoderTask implements Runnable {
    private final double latitude;
    private final double longitude;
    private final GeoAddressHolder addressHolder;
    /**
     * Used only to log the elapsed time since the caller began the request.
     */
    private final long startTime;
    private final CountDownLatch latch;

    public GeocoderTask(double latitude, double longitude, GeoAddressHolder addressHolder, long startTime, CountDownLatch latch) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressHolder = addressHolder;
        this.startTime = startTime;
        this.latch = latch;
    }

    @Override
    public final void run() {
        try {
            LogUtils.log("zjd_geocoder:start");
            GeoRequester.postGeoCoderInfo(latitude, longitude, addressHolder);
            LogUtils.log("zjd_geocoder:end " + (System.currentTimeMillis() - startTime));
            // The count-down is reached both when postGeoCoderInfo returns normally and when it
            // throws IOException, so the waiting caller is signalled at once.
            latch.countDown();
        } catch (IOException e) {
            // Exceptions other than IOException skip both count-downs, so the caller then returns
            // only when its wait times out.
            addressHolder.success = false;
            latch.countDown();
        }
    }
}
