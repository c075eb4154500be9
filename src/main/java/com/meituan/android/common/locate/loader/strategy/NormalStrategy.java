/*
 * Default load strategy that binds LoaderConfig to the normal constant, or to a subclass's
 * constant, and decides through isUsable whether a location result may be delivered by rejecting
 * cached results that have outlived their validity window.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.LoaderConfig;
import com.meituan.android.paladin.PaladinReporter;

public class NormalStrategy extends LoaderConfig {

    static {
        PaladinReporter.reportId(-1945029244808448531L);
    }

    public NormalStrategy() {
        super(LocationLoaderFactory.LoadStrategy.normal);
    }

    public NormalStrategy(LocationLoaderFactory.LoadStrategy strategy) {
        super(strategy);
    }

    @Override
    public String getName() {
        return "normal";
    }

    /**
     * Non-cached results are always usable; the age is measured on the elapsedRealtime clock, so
     * locationGotTime must come from that same clock.
     */
    public final boolean isUsable(MtLocationInfo info) {
        boolean res = true;
        if (info.isCachedLocation) {
            // 缓存定位超过有效期则不可用，"mark" 来源的定位使用单独的有效期
            final MtLocation location = info.location;
            // A null location falls back to cacheValidTime, and only the "mark" provider uses
            // markCacheValidTime; e.g. got at 100000, now 130000, limit 30000: age 30000 >= 30000,
            // so the result is unusable.
            if ((location != null && "mark".equals(location.getProvider()))
                    ? android.os.SystemClock.elapsedRealtime() - info.locationGotTime >= markCacheValidTime
                    : android.os.SystemClock.elapsedRealtime() - info.locationGotTime >= cacheValidTime) {
                res = false;
            }
        }
        return res;
    }
}
