/*
 * Reports the cold-start launch duration once per process. reportLaunchTime collects version,
 * login, process and start-type labels into a map and measures elapsed time from a chosen start
 * point. reportBabel wraps both in a Log on the general babel channel. The static reported flag is
 * set only after sending, so every later call returns at once. When KgaApplication.policyAccepted
 * is true, firstStartTime must already be filled in by other code.
 */
package com.sankuai.kga.util;

import android.text.TextUtils;

import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.kga.KgaApplication;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.user.UserManager;

import java.util.HashMap;

public final class AppLaunchReporter {

    public static volatile boolean reported = false;

    public static long firstStartTime = 0L;

    public static void reportLaunchTime(String endType) {
        if (reported) {
            return;
        }
        String version = AppVersionHolder.getInstance().getCurrentVersion();

        HashMap<String, Object> optionals = new HashMap<>();
        optionals.put("app_mmp_version", TextUtils.isEmpty(version) ? "" : version);
        optionals.put("use_new_version", getIsNewKey(version));
        optionals.put("end_type", endType);
        optionals.put("launch_type", "cold_start");
        optionals.put("login_type",
                UserManager.getInstance().isLogin() ? "login" : "logout");
        optionals.put("process_type",
                com.meituan.android.aurora.AuroraLauncher.INSTANCE.abandoned ? "other" : "normal");
        optionals.put("start_type", KgaApplication.policyAccepted
                ? "first_start"
                : "other_start");
        // With the policy accepted the clock starts at firstStartTime, otherwise at process start;
        // e.g. a start of 1000 and a current reading of 3500 give a duration of 2500.
        long startTime = KgaApplication.policyAccepted ? firstStartTime : TimeUtil.processStartElapsedTimeMillis();
        Long duration = (TimeUtil.elapsedTimeMillis() - startTime);
        reportBabel("APP_Launch_Time", duration, optionals);
        reported = true;
    }

    /**
     * Returns "other" when the current version is empty, "no" when there is no stored last version
     * or it matches, and "yes" otherwise, e.g. last 1.2 and current 1.3 give "yes".
     */
    private static String getIsNewKey(String currentVersion) {
        if (TextUtils.isEmpty(currentVersion)) {
            return "other";
        } else {
            String lastVersion = AppVersionHolder.getInstance().lastVersion;
            if (TextUtils.isEmpty(lastVersion) || lastVersion.equals(currentVersion)) {
                return "no";
            } else {
                return "yes";
            }
        }
    }

    private static void reportBabel(String tag, Long value, HashMap<String, Object> optionals) {
        Log.Builder builder = new Log.Builder("");
        builder.tag(tag).generalChannelStatus(true).logUUId(KgaBaseConfig.uuid)
                .reportChannel("org.babel-general");
        if (value != null) {
            builder.value(value.longValue());
        }
        builder.optional(optionals);
        com.meituan.android.common.babel.a.d(builder.build());
    }
}
