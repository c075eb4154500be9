/*
 * Handles a failed cyber identity login by reporting it to monitoring and to page statistics.
 * handleError always records a login failure, logs the message and reports non-ignorable errors
 * with monitorTag. When a fragment whose getActivity() is non-null has been set through
 * setFragment, it also sends page reports keyed by the error code. Its own body returns true on
 * every path, so the error is treated as handled.
 */
package com.meituan.passport.cyberidentity.interfaces;

import android.support.v4.app.Fragment;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.exception.skyeyemonitor.module.LoginBindMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.LoginProcessMonitor;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginReporter;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CyberIdentityFailureHandler implements DynamicLoginTarget {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5545122982688709071L);
    }
    public String monitorTag;

    public String bizTag;

    /**
     * Set after construction through setFragment; while it is null, only the failure count, the
     * log and the monitor report run.
     */
    public Fragment fragment;

    public CyberIdentityFailureHandler(String monitorTag, String bizTag) {
        if (PatchProxy.isSupport(new Object[]{monitorTag, bizTag}, this, changeQuickRedirect, 15670742)) {
            PatchProxy.accessDispatch(new Object[]{monitorTag, bizTag}, this, changeQuickRedirect, 15670742);
            return;
        }
        this.monitorTag = monitorTag;
        this.bizTag = bizTag;
    }

    @Override
    public boolean handleError(ApiException e, boolean isFromCreate) {
        if (PatchProxy.isSupport(new Object[]{e, (byte) (isFromCreate ? 1 : 0)}, this, changeQuickRedirect, 8511079)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{e, (byte) (isFromCreate ? 1 : 0)}, this, changeQuickRedirect, 8511079);
        }
        LoginProcessMonitor.reportLoginFailure();
        if (e == null) {
            return true;
        }
        LogUtils.log("CyberIdentityFailedCallback",
                "failed, exception.getMessage = ", e.getMessage());
        if(!ExceptionClassifier.isIgnorable(e)){
            LoginBindMonitor.reportBindOtherError(e, monitorTag);
        }
        if (fragment != null && fragment.getActivity() != null) {
            // Code 2 skips the code and failure reports, and it is still intercepted below.
            if (2 != e.code) {
                LoginPageReporter.getInstance().reportCode(fragment.getActivity(), e.code, "wangzheng",
                        "login");
                LoginReporter.getInstance().reportFailure(fragment.getActivity(), bizTag, "wangzheng", e.code);
            }
            // Intercepted codes stop here and skip the action reports: code 403 gets only the code
            // and failure reports, while code 500 gets all four reports.
            if (isIntercept(e.code)) {
                return true;
            }
            LoginPageReporter.getInstance().reportAction(fragment.getActivity(), "wangzheng",
                    "login");
            LoginPageReporter.getInstance().reportActionResult(fragment.getActivity(), "网络身份认证登录", "login",
                    e.code);
        }
        return true;
    }

    /**
     * True for codes 401 through 405 inclusive, and for 101155, 101157 and 2.
     */
    private boolean isIntercept(int code) {
        return (code >= 401 && code <= 405) ||
                code == 101157 ||
                code == 101155 ||
                2 == code;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
