/*
 * Touch hook that fills in the delay monitor's page name and page-match flag from the touched
 * activity by writing the monitor's fields directly, then logs both for debugging.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.util.PageUtils;
import com.meituan.metrics.window.callback.TouchEventCallback;
import com.meituan.robust.ChangeQuickRedirect;

public final class TouchRespondCallback implements TouchEventCallback {
    public final ResponseDelayMonitor monitor;

    public TouchRespondCallback(ResponseDelayMonitor monitor) {
        this.monitor = monitor;
    }

    // Resolves the page name once, on the first touch after it was cleared
    @Override
    public final void dispatchTouchEvent(@Nullable Activity activity, MotionEvent motionEvent) {
        // A non-empty name means the page is already resolved, so later touches cost only this
        // check; a null activity leaves the name empty until the next touch.
        if (!TextUtils.isEmpty(this.monitor.name) || activity == null) {
            return;
        }
        this.monitor.name = PageUtils.getPageName(activity, activity.getClass().getName());
        // The match flag is derived from the freshly resolved name, so it must be set after the
        // name.
        this.monitor.pageMatched = MetricsConfigManager.getInstance().matchPage(this.monitor.name);
        ChangeQuickRedirect changeQuickRedirect = ResponseDelayMonitor.changeQuickRedirect;
        ResponseDelayMonitor responseDelayMonitor = this.monitor;
        Object[] objArr = new Object[2];
        objArr[0] = responseDelayMonitor.name;
        objArr[1] = responseDelayMonitor.pageMatched;
        MetricsLogger.debug("RCF_R", "ResponseDelayMonitor.dispatchTouchEvent", objArr);
    }
}
