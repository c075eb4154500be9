/*
 * Runnable that, when run, sends a success metric for an outer mobile-number fetch, using the
 * names from ChinaMobileOuterMonitor and the map given at construction.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.Map;

public final class OuterGetMobileSuccessTask implements Runnable {
    public final Map params;

    OuterGetMobileSuccessTask(Map params) {
        this.params = params;
    }

    @Override
    public final void run() {
        SkyeyeFacade.reportMetric(ChinaMobileOuterMonitor.getBizName(),
                ChinaMobileOuterMonitor.getOperatorShowName(),
                "chinamobile_outer_get_mobile_success", params);

    }
}
