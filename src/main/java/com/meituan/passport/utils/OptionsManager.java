/*
 * Holds the list of switch keys whose one-key login is on and answers whether a carrier is
 * enabled, by key, by carrier type code, or by the type code of an OperatorHook or OperatorPlugin.
 * Every check goes through isOperatorEnabled on the one volatile list, which setLoginSwitchConfig
 * replaces as a whole.
 */
package com.meituan.passport.utils;

import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The one-key login switches of the server config: the keys of the carriers whose one-key login
 * is on ("china_mobile_onekey_login", "china_unicom_onekey_login", "china_telecom_onekey_login").
 */
public final class OptionsManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CHINA_MOBILE = "china_mobile_onekey_login";
    public static final String CHINA_UNICOM = "china_unicom_onekey_login";
    public static final String CHINA_TELECOM = "china_telecom_onekey_login";

    private static final OptionsManager INSTANCE = new OptionsManager();

    public static OptionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * All three carriers are on until setLoginSwitchConfig first runs.
     */
    private volatile List<String> loginSwitchConfig = new ArrayList<>(Arrays.asList(CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM));

    public List<String> getLoginSwitchConfig() {
        // Returns the held list itself, not a copy.
        return loginSwitchConfig;
    }

    public void setLoginSwitchConfig(List<String> keys) {
        // null turns every carrier off; otherwise the keys are copied, so later changes to the
        // caller's list have no effect here.
        loginSwitchConfig = keys == null ? new ArrayList<>() : new ArrayList<>(keys);
    }

    public boolean isOperatorEnabled(String key) {
        return key != null && loginSwitchConfig.contains(key);
    }

    /** Some carrier's one-key login is on. */
    public boolean isOperatorLoginEnabled() {
        // True for any non-empty list, even one holding only keys other than the three constants.
        return !loginSwitchConfig.isEmpty();
    }

    /** The switch of the carrier type ("0" telecom, "1" mobile, "2" unicom) is on. */
    public boolean isTypeOpen(String operatorType) {
        // The codes here are "0" telecom, "1" mobile, "2" unicom, unlike
        // CidUtils.getOperatorName's "1" to "3". For example, after
        // setLoginSwitchConfig([CHINA_MOBILE]), "1" gives true and "0" false; null or any other
        // code gives false.
        if ("0".equals(operatorType)) {
            return isOperatorEnabled(CHINA_TELECOM);
        } else if ("1".equals(operatorType)) {
            return isOperatorEnabled(CHINA_MOBILE);
        } else if ("2".equals(operatorType)) {
            return isOperatorEnabled(CHINA_UNICOM);
        }
        return false;
    }

    public boolean isSwitchOpen(OperatorHook hook) {
        // A null hook is false; otherwise its type code is checked as in isTypeOpen.
        return hook != null && isTypeOpen(hook.getOperatorType());
    }

    public boolean isSwitchOpen(OperatorPlugin plugin) {
        return plugin != null && isTypeOpen(plugin.getOperatorType());
    }
}
