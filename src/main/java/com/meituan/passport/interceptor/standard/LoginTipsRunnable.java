/*
 * Holds an activity, error code and user name so that passport's login tips dialog can be shown
 * later, when the runnable is posted to the UI thread.
 */
package com.meituan.passport.interceptor.standard;

import android.app.Activity;

import com.meituan.passport.PassportLoginManager;

public final class LoginTipsRunnable implements Runnable {
    public final Activity activity;
    public final int errorCode;
    public final String username;

    public LoginTipsRunnable(Activity activity, int errorCode, String username) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.username = username;
    }
    @Override
    public final void run() {
        // Only the activity, code and user name vary between calls; the other arguments are always
        // the same: empty strings, null and 1.
        PassportLoginManager.getInstance().showLoginTipsDialog(activity, errorCode, "", username, "",null,1);
    }
}
