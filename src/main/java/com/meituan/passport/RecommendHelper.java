/*
 * Holds process-wide state for recommended login: a lazily created singleton keeps the mode flag,
 * an off switch, the current RecommendBean and a cached show type. shouldShowRecommendLogin runs
 * the gating checks and turns the mode on only if all of them pass. setRecommendBean stores the
 * bean and computes its show type, and getRecommendShowType and getTicket expose these only while
 * the mode is on. jumpToNormalLogin and showRecommendDialog leave the flow by turning the mode off
 * and switching a LoginActivity to a fallback login type on the UI thread. Most methods first hand
 * control to a PatchProxy patch when one is registered.
 */
package com.meituan.passport;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.login.LoginContext;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.plugins.PrivacyHook;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.ArrayUtils;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginMethodSwitch;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class RecommendHelper {

    /**
     * Patch hook checked at the top of most methods. When PatchProxy.isSupport accepts it,
     * accessDispatch runs the patched code and the method returns that result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * helper to other threads.
     */
    public static volatile RecommendHelper instance;

    /**
     * 推荐模式
     */
    public volatile boolean recommendMode;

    /**
     * 推荐模式开关
     */
    public volatile boolean recommendOff;

    /**
     * Cached result of computeShowType. -999 means unknown or not yet computed, and
     * getRecommendShowType recomputes it from recommendBean while it holds that value.
     */
    public int recommendShowType;

    /**
     * Stored by setRecommendBean. It may be null, in which case the computed show type is -999 and
     * getTicket returns an empty string.
     */
    public RecommendBean recommendBean;

    static {
        PaladinReporter.reportId(9144608338053373222L);
    }

    public RecommendHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12012294)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12012294);
            return;
        }
        // The helper starts with the mode off and the show type unknown, so the getters return
        // their fallbacks until shouldShowRecommendLogin or setRecommendMode turns the mode on.
        recommendMode = false;
        recommendOff = false;
        recommendShowType = -999;
    }

    public static RecommendHelper getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 6673650)) {
            return (RecommendHelper) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 6673650);
        }
        // The unlocked read avoids synchronizing once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating a helper.
        if (instance == null) {
            synchronized (RecommendHelper.class) {
                if (instance == null) {
                    instance = new RecommendHelper();
                }
            }
        }
        return instance;
    }

    public final String getAppFlag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3503269)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3503269);
        }
        // Returns "1" when the running app's package name equals the fixed package name and "0"
        // otherwise. ContextHolder must already hold a context.
        return TextUtils.equals(ContextHolder.getContext().getPackageName(), "com.sankuai.meituan") ? "1" : "0";
    }

    public final int getRecommendShowType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11754495)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11754495)).intValue();
        }
        // Outside recommend mode the cache is ignored and -999 is returned. Inside it, a -999
        // cache is filled lazily. For example, with the mode on and a bean whose createUserApiType
        // is 100 and whose phone does not match the SIM, the first call stores 100 and returns it.
        if (recommendMode) {
            if (recommendShowType == -999) {
                recommendShowType = computeShowType(recommendBean);
            }
            LogUtils.log("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = " + recommendShowType, "");
            return recommendShowType;
        }
        LogUtils.log("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = API_TYPE_UNKNOWN", "");
        return -999;
    }

    /** The token of the recommended login in progress ("" when none). */
    public final String getRecommendToken() {
        // Delegates to getTicket, so the token is empty outside recommend mode, when there is no
        // bean, or when the bean's ticket is empty.
        return getTicket();
    }

    public final String getTicket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12642610)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12642610);
        }
        if (!recommendMode) {
            return "";
        }
        RecommendBean recommendBean = this.recommendBean;
        if (recommendBean == null) {
            return "";
        }
        // A null ticket and an empty ticket both map to "", so callers never get null here.
        return TextUtils.isEmpty(recommendBean.ticket) ? "" : recommendBean.ticket;
    }

    public final boolean isRecommendOff() {
        // Outside recommend mode this always reports off, whatever recommendOff holds.
        // setRecommendOff likewise ignores writes while the mode is off.
        if (!recommendMode) {
            return true;
        }
        return recommendOff;
    }

    public final boolean canShowRecommend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14241778)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14241778)).booleanValue();
        }
        // All three must hold: the multi-user switch in PassportConfig is not closed, recommend
        // mode is on, and RecommendUserManager reports multiple users.
        return !PassportConfig.isMultiRecommendLoginClosed() && recommendMode && RecommendUserManager.getInstance().hasMultipleUsers();
    }

    public final boolean isRecommendMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16074846)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16074846)).booleanValue();
        }
        LogUtils.log("RecommendHelperSingleTon.isRecommendMode", "isRecommendMode = " + recommendMode, "");
        return recommendMode;
    }

    public final void jumpToNormalLogin(final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 12984827)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 12984827);
            return;
        }
        // The fallback is reported to the monitor before the login type is chosen, even when the
        // activity later turns out not to be a LoginActivity.
        RecommendLoginMonitor.reportFallbackToNormalLogin();

        LoginRecord.LoginType type;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13193135)) {
            type = (LoginRecord.LoginType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13193135);
        } else {
            int page = getRecommendShowType();
            // One-key login is chosen only when it is supported and the show type is not 300, 400
            // or 500, which are the operator types computeShowType returns for a SIM-matched
            // phone. Otherwise DYNAMIC is used. Example: supported with show type 100 gives
            // CHINA_MOBILE, while show type 400 gives DYNAMIC.
            if (ActivityResultHelper.isOneKeyLoginSupported() && page != 400 && page != 300 && page != 500) {
                type = LoginRecord.LoginType.CHINA_MOBILE;
            } else {
                type = LoginRecord.LoginType.DYNAMIC;
            }
        }
        LogUtils.log("RecommendHelperSingleTon.jumpToNormalLogin", "loginType = " + type, "");

        final LoginRecord.LoginType loginType = type;
        // Clearing the mode and switching the login type happen together on the UI thread. For any
        // activity that is not a LoginActivity nothing changes, and recommend mode stays on.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (activity instanceof LoginActivity) {
                    setRecommendMode(false);
                    ((LoginActivity) activity).switchLoginType(loginType);
                }
            }
        });
    }

    public final void setRecommendOff(final boolean recommendOff) {
        if (PatchProxy.isSupport(new Object[]{new Byte(recommendOff ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8584774)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(recommendOff ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8584774);
            return;
        }
        // Writes are dropped while recommend mode is off, so the off switch has to be set after
        // the mode is turned on.
        if (recommendMode) {
            this.recommendOff = recommendOff;
        }
    }

    public final void setRecommendBean(RecommendBean recommendBean) {
        if (PatchProxy.isSupport(new Object[]{recommendBean}, this, changeQuickRedirect, 5851876)) {
            PatchProxy.accessDispatch(new Object[]{recommendBean}, this, changeQuickRedirect, 5851876);
            return;
        }
        this.recommendBean = recommendBean;
        // The show type is recomputed at once, so a new bean, or null giving -999, replaces any
        // cached value even while recommend mode is off.
        this.recommendShowType = computeShowType(recommendBean);
    }

    public final void setRecommendMode(boolean recommendMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(recommendMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6907895)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(recommendMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6907895);
            return;
        }
        // Only the flag changes. recommendShowType and recommendBean are kept, so turning the mode
        // back on makes the earlier values visible again.
        this.recommendMode = recommendMode;
        LogUtils.log("RecommendHelperSingleTon.setRecommendMode", "setRecommendMode = " + this.recommendMode, "");
    }

    public final boolean shouldOpenRecommendLogin(boolean isMulti) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMulti ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5686575)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isMulti ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5686575)).booleanValue();
        }
        // Both the A/B hook and a config switch must allow it. isMulti chooses which config switch
        // is read: the multi-user one replaces the single-user one.
        boolean ab = PluginRegistry.getInstance().getAbTestHook().isRecommendLoginEnabled();
        boolean horn = !PassportConfig.isRecommendLoginClosed();
        if (isMulti) {
            horn = !PassportConfig.isMultiRecommendLoginClosed();
        }
        LogUtils.log("shouldOpenRecommendLogin", "AB=" + ab + ",Horn=" + horn, ",isMulti=" + isMulti);
        return ab && horn;
    }

    public final boolean shouldShowRecommendLogin(RecommendBean recommendBean, boolean isMulti) {
        if (PatchProxy.isSupport(new Object[]{recommendBean, new Byte(isMulti ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15341752)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{recommendBean, new Byte(isMulti ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15341752);
        }
        // Each failed check logs a reason tag and returns false without touching recommend mode.
        // The mode is switched on only after every check passes.
        if (UserCenter.getInstance(ContextHolder.getContext()).isLogin()) {
            LogUtils.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "isLogin", "");
            return false;
        }
        if (TextUtils.equals(LoginContext.getInstance().getLoginFrom(), "operator_login_dialog_to_other")) {
            LogUtils.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "operator dialog other", "");
            return false;
        }
        // Any running status other than 0, logged as not normal, blocks the recommendation.
        if (DeviceUtils.getRunningStatus() != 0) {
            LogUtils.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "not normal", "");
            return false;
        }
        PrivacyHook privacyDialog = PluginRegistry.getInstance().getPrivacyHook();
        // A missing privacy hook counts as no restriction.
        if ((privacyDialog != null) && privacyDialog.isPrivacyRestricted(ContextHolder.getContext())) {
            LogUtils.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "privacy", "");
            return false;
        }
        if (!shouldOpenRecommendLogin(isMulti)) {
            LogUtils.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "ab or horn not allow", "");
            return false;
        }
        // This gate reads the manager's user list, not the recommendBean argument.
        if (ArrayUtils.isEmpty(RecommendUserManager.getInstance().getRecommendUserList())) {
            LogUtils.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "recommendBeanList empty", "");
            return false;
        }
        // The login method that created the recommended user has to be enabled, on top of SMS login
        boolean apiTypeAllowed;
        if (PatchProxy.isSupport(new Object[]{recommendBean}, this, changeQuickRedirect, 11517688)) {
            apiTypeAllowed = (boolean) PatchProxy.accessDispatch(new Object[]{recommendBean}, this, changeQuickRedirect, 11517688);
        } else if (!LoginMethodSwitch.getInstance().isEnabled("sms_login")) {
            apiTypeAllowed = false;
        } else {
            // When SMS login is enabled, recommendBean must be non-null here because its
            // createUserApiType is read. Each listed creation type also needs its own login
            // switch, and types outside the six listed pass. Example: type 600 with the
            // wechat_login switch disabled gives false.
            switch (recommendBean.createUserApiType) {
                case 100:
                    apiTypeAllowed = LoginMethodSwitch.getInstance().isEnabled("pwd_login");
                    break;
                case 300:
                    apiTypeAllowed = LoginMethodSwitch.getInstance().isEnabled("china_mobile_onekey_login");
                    break;
                case 400:
                    apiTypeAllowed = LoginMethodSwitch.getInstance().isEnabled("china_telecom_onekey_login");
                    break;
                case 500:
                    apiTypeAllowed = LoginMethodSwitch.getInstance().isEnabled("china_unicom_onekey_login");
                    break;
                case 600:
                    apiTypeAllowed = LoginMethodSwitch.getInstance().isEnabled("wechat_login");
                    break;
                case 700:
                    apiTypeAllowed = LoginMethodSwitch.getInstance().isEnabled("qq_login");
                    break;
                default:
                    apiTypeAllowed = true;
                    break;
            }
        }
        if (!apiTypeAllowed) {
            LogUtils.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "not allow", "");
            return false;
        }
        // Success also enters recommend mode, which makes the show type, ticket and off switch
        // visible to the other getters.
        setRecommendMode(true);
        return true;
    }

    /**
     * Picks the page type. A SIM-matched phone gives 400, 300 or 500 for operator types "0", "1"
     * and "2", or 200 otherwise. Without a match, creation type 100 is kept, 600 and 700 are kept
     * only when their app is available, and anything else becomes 200.
     */
    public final int computeShowType(RecommendBean recommendBean) {
        if (PatchProxy.isSupport(new Object[]{recommendBean}, this, changeQuickRedirect, 9849796)) {
            return (int) PatchProxy.accessDispatch(new Object[]{recommendBean}, this, changeQuickRedirect, 9849796);
        }
        if (recommendBean == null) {
            return -999;
        }

        String phoneNum = recommendBean.phoneNum;
        String localSimNum = ActivityResultHelper.getSimPhoneNumber();
        boolean isPhoneEqual = false;
        if (PatchProxy.isSupport(new Object[]{phoneNum, localSimNum}, this, changeQuickRedirect, 13906695)) {
            isPhoneEqual = (boolean) PatchProxy.accessDispatch(new Object[]{phoneNum, localSimNum}, this, changeQuickRedirect, 13906695);
        } else if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(localSimNum)) {
            int i = phoneNum.length();
            int j = localSimNum.length();
            //至少七位
            if (i >= 7 && j >= 7) {
                if (i != j) {
                    isPhoneEqual = false;
                } else if (TextUtils.equals(phoneNum.substring(0, 3), localSimNum.substring(0, 3)) && TextUtils.equals(phoneNum.substring(i - 4, i), localSimNum.substring(j - 4, j))) {
                    isPhoneEqual = true;
                    LogUtils.log("RecommendHelperSingleTon.isPhoneEqual", "true", "");
                }
            }
        }
        if (isPhoneEqual) {
            OperatorHook operatorHook = PluginRegistry.getInstance().getOperatorHook();
            // Without an operator hook, or with an unrecognized operator type, a matched phone
            // falls back to 200.
            if (operatorHook == null) {
                return 200;
            }
            if (TextUtils.equals(operatorHook.getOperatorType(), "0")) {
                return 400;
            } else if (TextUtils.equals(operatorHook.getOperatorType(), "1")) {
                return 300;
            } else if (TextUtils.equals(operatorHook.getOperatorType(), "2")) {
                return 500;
            } else {
                return 200;
            }
        } else {
            int createUserApiType = recommendBean.createUserApiType;
            if (createUserApiType == 100) {
                return 100;
            } else if (createUserApiType == 600) {
                // 600 and 700 survive only when the matching app is available. Otherwise the
                // result is 200.
                if (Utils.isWechatAvailable()) {
                    return 600;
                } else {
                    return 200;
                }
            } else if (createUserApiType == 700) {
                if (Utils.isQQAvailable()) {
                    return 700;
                } else {
                    return 200;
                }
            } else {
                return 200;
            }
        }
    }

    public final RecommendBean getRecommendBean() {
        return recommendBean;
    }

    public final boolean isRecommendLoginAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14749442)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14749442)).booleanValue();
        }
        // True when either the single-user or the multi-user config switch allows it together with
        // the A/B hook. Both calls may run, and each one logs.
        return shouldOpenRecommendLogin(false) || shouldOpenRecommendLogin(true);
    }

    public final void showOtherLoginMethods(final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 15728712)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 15728712);
            return;
        }

        // Takes the same path as showRecommendDialog, with a fixed string resource as the message.
        final String message = Utils.getString(R.string.passport_recommend_login_other_login_methods_while_server_error);
        showRecommendDialog(activity, message);
    }

    public final void showRecommendDialog(final FragmentActivity activity, final String message) {
        if (PatchProxy.isSupport(new Object[]{activity, message}, this, changeQuickRedirect, 9362340)) {
            PatchProxy.accessDispatch(new Object[]{activity, message}, this, changeQuickRedirect, 9362340);
            return;
        }

        // The toast is shown first. jumpToNormalLogin then reports the fallback and schedules the
        // login switch, which only happens if the activity is a LoginActivity.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ToastUtils.make(activity, message).show();
                jumpToNormalLogin(activity);
            }
        });
    }

}
