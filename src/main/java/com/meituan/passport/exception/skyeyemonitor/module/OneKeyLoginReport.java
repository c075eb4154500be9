/*
 * Records whether the one-tap login entry could be shown when a login page picks its login type.
 * reportLogin and reportElderLogin do nothing unless monitoring is enabled. Otherwise they send a
 * success metric for the one-tap type, and in the standard flow also for a blocked recommend type,
 * or a failure whose event key comes from getCouldOneKeyReason. Both paths attach the snapshot
 * from buildOneKeyParams, which reads shared singletons such as OptionsManager,
 * ActivityResultHelper and the operator hook in PluginRegistry at report time.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.login.LoginContext;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.ArrayUtils;
import com.meituan.passport.utils.CidUtils;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.OptionsManager;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 是否可展示一键登录的上报.
 */
public final class OneKeyLoginReport {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "couldOneKeyModule";
    }

    /**
     * 上报是否可展示一键登录
     *
     * @param loginType 登录类型
     */
    public static void reportLogin(LoginRecord.LoginType loginType) {
        // Checked first, so with monitoring off no params are built and no singletons are read.
        if (!ActivityResultHelper.isMonitorEnabled()) {
            return;
        }

        String loginTypeValue = loginType.uniqueCode();

        // A RECOMMEND page whose show type is 300, 400 or 500 counts as success, as
        // isRecommendBlocked defines. Every other type except CHINA_MOBILE is reported as a
        // failure with a computed reason. loginType must be non-null, since uniqueCode is called
        // on it above.
        if (loginType == LoginRecord.LoginType.CHINA_MOBILE || isRecommendBlocked(loginType)) {
            SkyeyeFacade.reportMetric(getBizName(), getModuleName(), "couldOneKeyModule_success", buildOneKeyParams(loginTypeValue));
        } else {
            MonitorReporter.reportFailure(
                    getBizName(),
                    getModuleName(),
                    getCouldOneKeyReason(loginTypeValue),
                    "默认不展示一键登录",
                    buildOneKeyParams(loginTypeValue));
        }

    }

    /**
     * 长辈版：上报是否可展示一键登录
     *
     * @param loginType 登录类型
     */
    public static void reportElderLogin(LoginRecord.ElderLoginType loginType) {
        if (!ActivityResultHelper.isMonitorEnabled()) {
            return;
        }

        String loginTypeValue = loginType.uniqueCode();

        // The elder flow has no recommend exception: only ELDER_CHINA_MOBILE counts as success.
        if (loginType == LoginRecord.ElderLoginType.ELDER_CHINA_MOBILE) {
            SkyeyeFacade.reportMetric(getBizName(), getModuleName(), "couldOneKeyModule_success", buildOneKeyParams(loginTypeValue));
        } else {
            MonitorReporter.reportFailure(
                    getBizName(),
                    getModuleName(),
                    getCouldOneKeyReason(loginTypeValue),
                    "默认不展示一键登录",
                    buildOneKeyParams(loginTypeValue));
        }

    }

    /**
     * Builds a fresh map on each call. Values are read live, so two reports made at different
     * moments may differ. phoneOperatorType is present only when an operator hook is registered.
     */
    public static Map<String, Object> buildOneKeyParams(String loginType) {
        Map<String, Object> params = new HashMap<>();

        params.put("loginType", TextUtils.isEmpty(loginType) ? "" : loginType);
        params.put("hasPhoneNum", !TextUtils.isEmpty(ActivityResultHelper.getPhoneNumber()));
        params.put("hasLoginSwitchConfig", !ArrayUtils.isEmpty(OptionsManager.getInstance().getLoginSwitchConfig()));
        params.put("chinaMobileEnable", OptionsManager.getInstance().isOperatorEnabled("china_mobile_onekey_login"));
        params.put("chinaUnicomEnable", OptionsManager.getInstance().isOperatorEnabled("china_unicom_onekey_login"));
        params.put("chinaTelecomEnable", OptionsManager.getInstance().isOperatorEnabled("china_telecom_onekey_login"));
        params.put("supportOperatorLogin", ActivityResultHelper.isSupportOperatorLogin());
        params.put("getPhoneScene", ActivityResultHelper.getGetPhoneScene());
        // Integer division truncates, so 12,500 ms since passport init gives 12.
        params.put("showTime", (System.currentTimeMillis() - UserCenter.getInstance(ContextHolder.getContext()).getPassportInitTime()) / 1000L); // 距 passport 初始化的秒数
        params.put("beginGetPhoneNumTime", ActivityResultHelper.getBeginGetPhoneNumTime());
        OperatorHook hook = PluginRegistry.getInstance().getOperatorHook();
        if (hook != null) {
            params.put("phoneOperatorType", hook.getOperatorType());
        }
        return params;
    }

    /**
     * Returns the first matching reason, prefixed with couldOneKeyModule_. Without a hook, a
     * missing SIM gives noSIM and a cellular state other than -1000 gives noCarrier. With a hook
     * and a state other than -1000, the checks run in this order: switch closed, empty phone
     * number (reason taken from CidUtils), recommend state 0 with an unblocked type, logged in,
     * opened from the operator dialog, then unknown.
     */
    public static String getCouldOneKeyReason(String loginType) {
        String couldOneKeyReasonSuffix;

        OperatorHook hook = PluginRegistry.getInstance().getOperatorHook();
        boolean isCarrier = ActivityResultHelper.getCellularState() == -1000;

        if (null == hook) {

            // 没有三网插件
            if (!CidUtils.hasSimCard(ContextHolder.getContext())) {
                couldOneKeyReasonSuffix = "noSIM"; // 无 sim 卡
                return "couldOneKeyModule_" + couldOneKeyReasonSuffix;
            } else if (!isCarrier) {
                couldOneKeyReasonSuffix = "noCarrier"; // 非运营商网络环境
                return "couldOneKeyModule_" + couldOneKeyReasonSuffix;
            }
        } else {
            if (!isCarrier) {
                if (!OptionsManager.getInstance().isSwitchOpen(hook)) {
                    couldOneKeyReasonSuffix = "switchClose"; // 后台控制开关没有打开
                    return "couldOneKeyModule_" + couldOneKeyReasonSuffix;
                } else if (TextUtils.isEmpty(ActivityResultHelper.getPhoneNumber())) {
                    couldOneKeyReasonSuffix = CidUtils.getPhoneNumberEmptyReason();
                    return "couldOneKeyModule_" + couldOneKeyReasonSuffix;
                } else if (DeviceUtils.getRecommendLoginState() == 0 && !isRecommendBlocked(LoginRecord.LoginType.from(loginType))) {
                    couldOneKeyReasonSuffix = "recommendLogin"; // 推荐登录
                    return "couldOneKeyModule_" + couldOneKeyReasonSuffix;
                } else if (UserCenter.getInstance(ContextHolder.getContext()).isLogin()) {
                    couldOneKeyReasonSuffix = "didLogin"; // 用户已登录
                    return "couldOneKeyModule_" + couldOneKeyReasonSuffix;
                } else if (TextUtils.equals(LoginContext.getInstance().getLoginSource(), "operator_login_dialog_to_other")) {
                    couldOneKeyReasonSuffix = "fromPopUpView"; // 从一键登录弹窗进入
                    return "couldOneKeyModule_" + couldOneKeyReasonSuffix;
                }
                // 未知原因
                couldOneKeyReasonSuffix = "unknown";
                return "couldOneKeyModule_" + couldOneKeyReasonSuffix;
            }
        }
        // 蜂窝被限制
        couldOneKeyReasonSuffix = "cellularRestricted";
        // Reached when the cellular state equals -1000, with or without a hook.
        return "couldOneKeyModule_" + couldOneKeyReasonSuffix;
    }

    /**
     * 推荐登录且推荐展示类型为 300、400 或 500 时返回 true
     */
    public static boolean isRecommendBlocked(LoginRecord.LoginType loginType) {
        // Example: RECOMMEND with show type 400 gives true, while RECOMMEND with 200, or any other
        // login type with 500, gives false.
        int secondLoginType = RecommendHelper.getInstance().getRecommendShowType();

        boolean isRecommendBlockedCombine = false;

        boolean isOldLoginBlocked = secondLoginType == 300 || secondLoginType == 400;
        boolean isCurrentLoginBlocked = secondLoginType == 500;

        if ((loginType == LoginRecord.LoginType.RECOMMEND) && (isOldLoginBlocked || isCurrentLoginBlocked)) {
            isRecommendBlockedCombine = true;
        }
        return isRecommendBlockedCombine;
    }
}
