/*
 * Connects the network plugin's hooks to passport's login state. logRequest finds the top activity
 * through ActivityStackManager and posts a LoginTipsRunnable with the current user name to the UI
 * thread. It skips this when there is no live activity, or when the top screen is a LoginActivity
 * and the code is 401. logResponse builds a LogoutInfo tagged with the plugin id and code and logs
 * the user out through UserCenter without further checks; getToken reads the token from the same
 * UserCenter. Each method first offers its arguments to PatchProxy and skips its own body when the
 * redirect takes the call.
 */
package com.meituan.passport.interceptor.standard;

import android.app.Activity;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.meituan.passport.utils.ActivityStackManager;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Connects the network plugin to passport. Requests may show a login tips dialog, responses force
 * a logout, and getToken supplies the current token.
 */
public class PassportOperationProviderImpl implements IPassportOperationProvider {
    /**
     * Static redirect read at the top of every method; when PatchProxy.isSupport accepts it,
     * accessDispatch does the work and the local body is not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is loaded.
        PaladinReporter.reportId(-7770978461839693960L);
    }

    @Override
    public final void logRequest(String pluginId, int apiCode, HashMap bizMap) {
        Object[] args = {"com.meituan.passport.standard:networkplugin", pluginId, new Integer(apiCode), bizMap};
        ChangeQuickRedirect redirect = PassportOperationProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14595158)) {
            PatchProxy.accessDispatch(args, this, redirect, 14595158);
            return;
        }
        // The stack may be empty, so activity can be null here.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof LoginActivity) {
                // On the login page a 401 shows no dialog, but any other code still does.
                if (apiCode == 401) {
                    return;
                }
            } else {
                // For other screens the class name is only logged, and control falls through to
                // show the dialog.
                LogUtils.log("popLoginTipsDialog",
                        "activity.getClass().getName = " + activity.getClass().getName(), "");
            }
            UserCenter userCenter = UserCenter.getInstance(activity);
            // The user name is null when nobody is logged in, so the dialog may get a null name.
            String username = userCenter.isLogin() ? userCenter.getUser().username : null;
            // The dialog itself is built in LoginTipsRunnable.run, which Utils.runOnUiThread
            // schedules on the UI thread.
            Utils.runOnUiThread(new LoginTipsRunnable(activity, apiCode, username));
            return;
        }
        // Reached when activity is null or finishing; a null activity is printed as "null".
        LogUtils.log("popLoginTipsDialog", "activity is null or activity isFinishing = " + activity, "");
    }

    @Override
    public final void logResponse(String pluginId, int apiCode, HashMap bizMap) {
        Object[] args = {"com.meituan.passport.standard:networkplugin", pluginId, new Integer(apiCode), bizMap};
        ChangeQuickRedirect redirect = PassportOperationProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15947957)) {
            PatchProxy.accessDispatch(args, this, redirect, 15947957);
            return;
        }
        Object[] infoArgs = {"com.meituan.passport.standard:networkplugin", pluginId, new Integer(apiCode), bizMap};
        ChangeQuickRedirect infoRedirect = PassportOperationProviderImpl.changeQuickRedirect;
        LogoutInfo logoutInfo;
        // A second redirect can supply the LogoutInfo itself; otherwise one is built with the
        // plugin id and api code and the extra flag "is_mtcp_logout" set to "1".
        if (PatchProxy.isSupport(infoArgs, this, infoRedirect, 5800538)) {
            logoutInfo = (LogoutInfo) PatchProxy.accessDispatch(infoArgs, this, infoRedirect, 5800538);
        } else {
            HashMap<String, String> extra = new HashMap<>();
            extra.put("is_mtcp_logout", "1");
            logoutInfo = new LogoutInfo("com.meituan.passport.standard:networkplugin",
                    new LogoutInfo.NativeUrlData(pluginId, apiCode), extra);
        }
        // Uses the held application context rather than an activity, and passes null as the second
        // argument.
        UserCenter.getInstance(ContextHolder.context).logoutWithoutCheck(logoutInfo, null);
    }

    @Override
    public final String getToken() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PassportOperationProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12455873)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12455873);
        }
        // Returns whatever token UserCenter currently holds for the held context.
        return UserCenter.getInstance(ContextHolder.getContext()).getToken();
    }
}
