/*
 * Receives the result of the asynchronous pre-login for the login activity. Each outcome is
 * dropped once the activity has marked pre-login aborted or ignored; otherwise it sets
 * preLoginFinished, reports whether pre-login succeeded and calls the activity's
 * onPreLoginFinished.
 */
package com.meituan.passport;

import android.text.TextUtils;

import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginPageReporter;

public final class PreLoginCallback implements LoginActivity.LoginCallback {
    
    public final LoginActivity activity;
    
    public PreLoginCallback(LoginActivity context) {
        this.activity = context;
    }
    
    @Override
    public final void onFail(int status, String errorMessage) {
        if (!activity.preLoginAborted && !activity.preLoginIgnored) {
            LogUtils.log("doPreLoginAsync.onFail", ("code:" + status),
                    "errorMsg:" + errorMessage);
            
            // The finished flag is set before onPreLoginFinished runs, so that handler sees it; on
            // failure the report is sent first.
            activity.preLoginFinished = true;
            LoginPageReporter.getInstance().reportPreLogin(activity.getApplicationContext(), false);
            LoginActivity.onPreLoginFinished(activity);
        }
    }
    
    @Override
    public final void onSuccess(String data) {
        
        if (!activity.preLoginAborted && !activity.preLoginIgnored) {
            LogUtils.log("doPreLoginAsync.onSuccess", "", "");
            
            activity.preLoginFinished = true;
            // On success the handler runs before the report, the reverse of the failure order.
            LoginActivity.onPreLoginFinished(activity);
            
            // Success with a null or empty data string is still reported as a failed pre-login.
            if (!TextUtils.isEmpty(data)) {
                LoginPageReporter.getInstance().reportPreLogin(activity.getApplicationContext(), true);
            } else {
                LoginPageReporter.getInstance().reportPreLogin(activity.getApplicationContext(), false);
            }
        }
    }
}
