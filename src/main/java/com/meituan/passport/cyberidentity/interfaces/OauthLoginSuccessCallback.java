/*
 * Success callback for the OAuth login. Both success entry points get a FragmentActivity and pass
 * the result to loginSuccess, which sends the success page reports and login reports. A fragment
 * without an activity, a null activity or a null user ends the call with no reports.
 */
package com.meituan.passport.cyberidentity.interfaces;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.pojo.User;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginReporter;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OauthLoginSuccessCallback extends SuccessCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5104055848217015438L);
    }
    /**
     * Passed to LoginReporter.reportSuccess as the source tag; it is set once, in the constructor.
     */
    public String source;

    public OauthLoginSuccessCallback(FragmentActivity fragmentActivity, String source) {
        super(fragmentActivity);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, source}, this, changeQuickRedirect, 2962440)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, source}, this, changeQuickRedirect, 2962440);
            return;
        }
        this.source = source;
    }

    /**
     * The activity is read from the fragment when the call happens, not taken from the one given
     * to the constructor.
     */
    @Override
    public void onSuccessWithFragment(Object data, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{data, fragment}, this, changeQuickRedirect, 10577184)) {
            PatchProxy.accessDispatch(new Object[]{data, fragment}, this, changeQuickRedirect, 10577184);
        } else if (fragment != null) {
            FragmentActivity fragmentActivity = fragment.getActivity();
            if (fragmentActivity != null) {
                // data is cast to User, so any other type throws ClassCastException; null data
                // passes the cast and stops in loginSuccess.
                loginSuccess((User) data, fragmentActivity);
            }
        }
    }

    @Override
    public void onSuccessWithActivity(Object data, FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{data, fragmentActivity}, this, changeQuickRedirect, 10083066)) {
            PatchProxy.accessDispatch(new Object[]{data, fragmentActivity}, this, changeQuickRedirect, 10083066);
        } else if (fragmentActivity != null) {
            loginSuccess((User) data, fragmentActivity);
        }
    }

    /**
     * Reports run in a fixed order: the page action, login success with source, action result 1,
     * result code 1, and finally ErrorReporter with the bizTag field inherited from the
     * superclass.
     */
    public void loginSuccess(User user, @NonNull FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{user, fragmentActivity}, this, changeQuickRedirect, 10295365)) {
            PatchProxy.accessDispatch(new Object[]{user, fragmentActivity}, this, changeQuickRedirect, 10295365);
            return;
        }
        // A null user returns here, before any log or report is sent.
        if (user == null) {
            return;
        }
        LogUtils.log("OauthLoginHandler.successCallBacks",
                "",
                "");
        LoginPageReporter.getInstance().reportAction(fragmentActivity, "wangzheng",
                "login");
        LoginReporter.getInstance().reportSuccess(fragmentActivity, source, "wangzheng", 1);
        LoginPageReporter.getInstance().reportActionResult(fragmentActivity, "wangzheng", "login",
                1);
        LoginPageReporter.getInstance().reportCode(fragmentActivity, 1, "wangzheng",
                "login");
        ErrorReporter.report(user, fragmentActivity, 700, 1300,
                bizTag);
    }
}
