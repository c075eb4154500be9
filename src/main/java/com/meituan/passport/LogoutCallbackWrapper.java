/*
 * Wraps a logout result: on success it schedules owner.login on the main thread with the activity,
 * mode, token and secondary string captured at construction, then forwards onSuccess to callback
 * if one is set. On failure it only forwards onFailed, so no login is attempted.
 */
package com.meituan.passport;

import android.app.Activity;

import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.utils.Utils;

public final class LogoutCallbackWrapper implements ILogoutCallback {
    public final PassportLoginManager owner;
    public final Activity activity;
    public final int mode;
    public final String token;
    public final String secondary;
    public final PassportLoginManager.LoginParams info;
    public final ILogoutCallback callback;

    public LogoutCallbackWrapper(PassportLoginManager owner,
                                 Activity activity, int mode, String token, String secondary) {
        this.owner = owner;
        this.activity = activity;
        this.mode = mode;
        this.token = token;
        this.secondary = secondary;
        this.info = null;
        this.callback = null;
    }

    @Override
    public final void onSuccess() {
        // The login is posted rather than run inline, so it runs on the main thread whichever
        // thread reports success.
        Utils.runOnMainThread(() -> owner.login(activity, mode, token, secondary, "", info, 0));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final void onFailed() {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
