package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.UserCenter;
import com.meituan.passport.interfaces.OperatorLoginListener;
import com.meituan.passport.onekeylogin.OperatorLoginCenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.pojo.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The carrier one-key login state the pages ask about (the SIM, the masked phone of the
 * pre-login, whether the one-key login can run) and the ends of the pages started for a result.
 */
public final class ActivityResultHelper {
    private ActivityResultHelper() {
    }

    private static OperatorLoginUtil util() {
        Context context = ContextHolder.getContext();
        return context == null ? null : OperatorLoginUtil.getInstance(context);
    }

    /** -1000 when there is no usable SIM, else the SIM state. */
    public static int getCellularState() {
        Context context = ContextHolder.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return -1000;
        }
        return tm.getSimState();
    }

    /** The one-key login can run: the carrier client is up and the masked phone is known. */
    public static boolean isSupportOperatorLogin() {
        OperatorLoginUtil util = util();
        return util != null && util.isClientInitialized() && !TextUtils.isEmpty(getSecurityPhone());
    }

    public static boolean supportOperatorLogin() {
        return isSupportOperatorLogin();
    }

    public static boolean isOneKeyLoginSupported() {
        return isSupportOperatorLogin();
    }

    /** The one-key login of China Mobile (UMC operator "1") can run. */
    public static boolean isChinaMobileSupported() {
        OperatorLoginUtil util = util();
        return isSupportOperatorLogin() && util != null && "1".equals(util.getOperatorType());
    }

    public static boolean isMonitorEnabled() {
        return true;
    }

    public static String getSecurityPhone() {
        return OperatorLoginCenter.INSTANCE.getSecurityPhone();
    }

    public static String getPhone() {
        return getSecurityPhone();
    }

    public static String getPhoneNumber() {
        return getSecurityPhone();
    }

    public static String getSimPhoneNumber() {
        return getSecurityPhone();
    }

    public static String getGetPhoneScene() {
        return OperatorLoginCenter.INSTANCE.getSecurityPhoneSceneType();
    }

    public static long getBeginGetPhoneNumTime() {
        return OperatorLoginCenter.INSTANCE.beginGetPhoneNumTime();
    }

    /** Runs the carrier login; the token (or the failure) goes to the listener. */
    public static void execute(OperatorLoginListener listener) {
        OperatorLoginUtil util = util();
        if (util == null) {
            listener.onFail(-1, "no context");
            return;
        }
        util.login(listener);
    }

    /** Opens the minor (teenager) mode page. */
    public static void showMinorMode(Activity activity, long delayMillis, boolean selectedPeople, String businessType) {
        Map<String, String> params = new HashMap<>();
        params.put("delay", String.valueOf(delayMillis));
        params.put("selectedPeople", String.valueOf(selectedPeople));
        params.put("businessType", businessType == null ? "" : businessType);
        Utils.openWebPage(activity, "https://account.example/minor-mode", params);
    }

    /**
     * The result of a page a login page started (OAuth, H5 bind): a returned user (extra "user",
     * JSON) is logged in and the login closes.
     */
    public static void handleResult(Fragment fragment, String loginType, int requestCode, int resultCode, Intent data) {
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        if (activity == null || resultCode != Activity.RESULT_OK || data == null || TextUtils.isEmpty(data.getStringExtra("user"))) {
            return;
        }
        User user = new Gson().fromJson(data.getStringExtra("user"), User.class);
        if (user != null) {
            UserCenter.getInstance(activity).loginSuccess(user, 0);
            activity.finish();
        }
    }
}
