package com.meituan.android.common.locate.fusionlocation;

import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;

/**
 * Runs on the fusion handler when the fast Wi-Fi/cell ("gears") locate answers: records its time
 * and offers the fix as a refreshed candidate (kind 2).
 */
public final class FusionLocationTask implements Runnable {
    private final FusionLocationManager manager;
    private final MtLocation location;

    public FusionLocationTask(FusionLocationManager manager, MtLocation location) {
        this.manager = manager;
        this.location = location;
    }

    @Override
    public void run() {
        manager.fastGearsTime.set(SystemClock.elapsedRealtime() - manager.startTime.get());
        location.setFrom("fast_gears");
        FusionCandiPoint point = new FusionCandiPoint(location, FusionCandiPoint.PointKind.NEW_POINT, location.getFrom(), "fast");
        FusionLocationManager.selectAndPublish(manager, 2, point, true);
    }
}
