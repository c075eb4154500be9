/*
 * Reports outcomes of the recommended-login flow, based on error slot 1 of BabelErrorRecorder and
 * the smsVoiceLogin flag. Each report builds its map with buildRecommendLoginMap and sends it to
 * MonitorReporter or SkyeyeFacade and to BabelReporter. It then calls setSmsVoiceLogin(false),
 * which clears slot 1 and the flag. The map must be built before that reset, since it reads both.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.babel.BabelErrorRecorder;
import com.meituan.passport.exception.babel.BabelReporter;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.utils.LoginTypeHelper;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

public final class RecommendLoginMonitor {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared state. When true, getLoginPageType returns a fixed SMS/voice label instead of one
     * derived from the recommend show type.
     */
    public static boolean smsVoiceLogin = false;

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "recommend_login";
    }

    /**
     * Whatever value is passed, this also clears error slot 1, so the next attempt starts with no
     * recorded error.
     */
    public static void setSmsVoiceLogin(boolean showUI){
        BabelErrorRecorder.clear(1);
        if(showUI){
            smsVoiceLogin = true;
        }else{
            smsVoiceLogin = false;
        }
    }


    /**
     * Skipped entirely, leaving all state untouched, when slot 1 holds no error code.
     */
    public static void reportLoginFailure() {
        if (!TextUtils.isEmpty(BabelErrorRecorder.getErrorCode(1))) {
            String code = RecommendLoginMonitor.getModuleName() + "_failed";
            String message = "失败";

            Map<String, Object> failData = buildRecommendLoginMap(false);
            MonitorReporter.reportFailure(RecommendLoginMonitor.getBizName(), RecommendLoginMonitor.getModuleName(), code, message, failData);

            BabelReporter.report("biz_passport_recommend_login", failData, 0.0, failData);
            setSmsVoiceLogin(false);
        }
    }

    /**
     * Follows the same flow as reportLoginFailure, but with the code
     * "recommend_login_failed_normal_login_page".
     */
    public static void reportFallbackToNormalLogin() {
        if (!TextUtils.isEmpty(BabelErrorRecorder.getErrorCode(1))) {
            String code = RecommendLoginMonitor.getModuleName() + "_failed_normal_login_page";
            String message = "错误处理中降级到起始页";

            Map<String, Object> failData = buildRecommendLoginMap(false);
            MonitorReporter.reportFailure(RecommendLoginMonitor.getBizName(), RecommendLoginMonitor.getModuleName(), code, message, failData);

            BabelReporter.report("biz_passport_recommend_login", failData, 0.0, failData);
            setSmsVoiceLogin(false);
        }
    }

    /**
     * Always reports, with no check of the error code, and then resets the flag and slot 1.
     */
    public static void reportLoginSuccess() {
        String code = RecommendLoginMonitor.getModuleName() + "_success";
        SkyeyeFacade.reportMetric(RecommendLoginMonitor.getBizName(), RecommendLoginMonitor.getModuleName(), code, null);

        Map<String, Object> successData = buildRecommendLoginMap(true);
        BabelReporter.report("biz_passport_recommend_login", successData, 1.0, successData);
        setSmsVoiceLogin(false);
    }

    /**
     * "code" is "1" on success, else slot 1's error code. "path" is slot 1's error path in both
     * cases.
     */
    public static Map<String, Object> buildRecommendLoginMap(boolean isSuccess) {
        Map<String, Object> resultMap = new HashMap<>();
        if (isSuccess) {
            resultMap.put("code", "1");
        } else {
            resultMap.put("code", BabelErrorRecorder.getErrorCode(1));
        }

        resultMap.put("loginType", RecommendLoginMonitor.getLoginPageType());

        String path = BabelErrorRecorder.getErrorPath(1);
        resultMap.put("path", path);
        return resultMap;
    }

    /**
     * When the flag is false, maps the recommend show type to an API type string and then to a
     * login type name.
     */
    private static String getLoginPageType() {
        String loginTypeName = "";
        if(smsVoiceLogin){
            loginTypeName = "短信-语音验证码登录";
        }else{
            int type = RecommendHelper.getInstance().getRecommendShowType();
            String showType = RecommendUserManager.getInstance().apiTypeToString(type);
            loginTypeName = LoginTypeHelper.getInstance().getLoginTypeName(showType);
        }
        return loginTypeName;
    }

}
