/*
 * Runnable that delivers a cached location which has already been judged valid: each run logs it,
 * then hands LocateRequest.onLocation a new MtLocation built from the stored one rather than the
 * stored instance itself.
 */
package com.meituan.android.common.locate.locator;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.util.LogUtils;

/**
 * 通知有效的缓存定位结果
 */
public final class CachedLocationTask implements Runnable {

    public final LocateRequest locator;
    public final MtLocation location;

    public CachedLocationTask(LocateRequest locator, MtLocation location) {
        this.locator = locator;
        this.location = location;
    }

    @Override
    public void run() {
        LogUtils.log("GearsLocator notify Valid Cached");
        Logger.logLocation(this.location, "GearsLocatorV3 Cache", null, 1);
        locator.onLocation(new MtLocation(location, 0));
    }
}
