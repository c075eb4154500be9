/*
 * Reports under the "outer_request" tag whether normal login was initialized. Initialization goes
 * to MonitorReporter.reportFailure with an empty message and no data. Non-initialization goes to
 * SkyeyeFacade.reportMetric.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

public final class NormalLoginMonitor {


    public static String getBizName() {
        return "biz_passport";
    }

    public static String getRequestName() {
        return "outer_request";
    }

    public static void reportNormalLoginInit() {
        MonitorReporter.reportFailure(getBizName(), getRequestName(), "normal_login_init", "", null);
    }

    public static void reportNormalLoginNotInit() {
        SkyeyeFacade.reportMetric(getBizName(), getRequestName(), "normal_login_not_init", null);
    }
}
