/*
 * Reports why carrier one-tap login was not shown on the outer entry, after a fixed 5000 ms delay.
 * reportOuterOperatorShow hands the work to a Handler. When the delay ends, it builds a reason
 * code with getReportColudUnionSDKNoScoreCode, adds fields to the caller's map with
 * transToNewParam, and passes both to MonitorReporter.reportFailure. Both helpers read live global
 * state from the plugin registry, ActivityResultHelper, OptionsManager and UserCenter, so the
 * report shows conditions when the delay ends, not when the call was made.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.utils.ArrayUtils;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.OptionsManager;
import com.meituan.passport.utils.CidUtils;

import java.util.HashMap;
import java.util.Map;

public final class ChinaMobileOuterMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getOperatorShowName() {
        return "outer_operator_show";
    }

    /**
     * Posts an OuterGetMobileSuccessTask built with a null argument to run after 5000 ms. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one.
     */
    public static void scheduleDelayedReport() {
        new Handler().postDelayed(new OuterGetMobileSuccessTask(null), 5000);
    }

    /**
     * The map is captured here but converted only inside run(), so the extra fields are read when
     * the delay ends. Like scheduleDelayedReport, this needs a Looper on the calling thread.
     */
    public static void reportOuterOperatorShow(final Map<String, Object> map) {
        // 延迟5s获取数据，获取到数据后，就上报
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String bizName = getBizName();
                final String show = getOperatorShowName();
                final String code = getReportColudUnionSDKNoScoreCode();
                final String message = "外投不展示一键登录";
                Map<String, Object> newMap = transToNewParam(map);
                MonitorReporter.reportFailure(bizName, show, code, message, newMap);
            }
        }, 5000);
    }

    /**
     * Builds the code as "chinamobile_outer_" plus a description, and a cellular state of exactly
     * -1000 counts as restricted. With no operator plugin, it checks the SIM first, then the
     * restriction. With a plugin, a restriction wins first, then a closed switch, then an empty
     * phone number, else "unknown". Example: a plugin is present, there is no restriction, the
     * switch is open and the number is empty, so the result is "chinamobile_outer_" plus
     * CidUtils.getPhoneNumberEmptyReason().
     */
    public static String getReportColudUnionSDKNoScoreCode() {
        String description;
        OperatorPlugin operatorPlugin = PluginRegistry.getInstance().getOperatorPlugin();
        boolean cellularRestricted = ActivityResultHelper.getCellularState() == -1000 ? true : false;
        if (operatorPlugin == null) {
            if (!CidUtils.hasSimCard(ContextHolder.getContext())) {
                description = "noSIM";
            } else if (!cellularRestricted) {
                description = "noCarrier";
            } else {
                description = "cellularRestricted";
            }
        } else {
            if (!cellularRestricted) {
                if (!OptionsManager.getInstance().isSwitchOpen(operatorPlugin)) {
                    description = "switch_close";
                } else if (TextUtils.isEmpty(ActivityResultHelper.getPhoneNumber())) {
                    description = CidUtils.getPhoneNumberEmptyReason();
                } else {
                    description = "unknown";
                }
            } else {
                description = "cellularRestricted";
            }
        }

        return "chinamobile_outer_" + description;

    }

    /**
     * Returns a new HashMap with the caller's entries, or none when map is null, plus diagnostic
     * fields. The caller's map is not changed, but caller keys with the same names are overwritten
     * in the result.
     */
    static Map<String, Object> transToNewParam(Map<String, Object> map) {
        Map<String, Object> newMap = null;
        if (map != null) {
            newMap = new HashMap<>(map);
        } else {
            newMap = new HashMap<>();
        }

        boolean hasPhoneNumber = !TextUtils.isEmpty(ActivityResultHelper.getPhoneNumber());
        newMap.put("hasPhoneNum", hasPhoneNumber);
        boolean hasSwitchConfig = !ArrayUtils.isEmpty(OptionsManager.getInstance().getLoginSwitchConfig());
        newMap.put("hasLoginSwitchConfig", hasSwitchConfig);

        newMap.put("chinaMobileEnable", OptionsManager.getInstance().isOperatorEnabled("china_mobile_onekey_login"));
        newMap.put("chinaUnicomEnable", OptionsManager.getInstance().isOperatorEnabled("china_unicom_onekey_login"));
        newMap.put("chinaTelecomEnable", OptionsManager.getInstance().isOperatorEnabled("china_telecom_onekey_login"));

        newMap.put("supportOperatorLogin", ActivityResultHelper.isSupportOperatorLogin());
        newMap.put("getPhoneScene", ActivityResultHelper.getGetPhoneScene());
        long passportInitTime = UserCenter.getInstance(ContextHolder.getContext()).getPassportInitTime();
        // Gives whole seconds since passport init, because integer division truncates. For
        // example, 12,900 ms elapsed gives 12.
        long showTime = (System.currentTimeMillis() - passportInitTime) / 1000;
        newMap.put("showTime", showTime);
        // Stored as a String, not a number.
        String beginGetPhoneNumTime = String.valueOf(ActivityResultHelper.getBeginGetPhoneNumTime());
        newMap.put("beginGetPhoneNumTime", beginGetPhoneNumTime);
        OperatorPlugin operatorPlugin = PluginRegistry.getInstance().getOperatorPlugin();
        // phoneOperatorType is present only when an operator plugin is registered.
        if (operatorPlugin != null) {
            newMap.put("phoneOperatorType", operatorPlugin.getOperatorType());
        }
        return newMap;
    }
}
