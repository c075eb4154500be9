package com.meituan.passport;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.dialogs.ConfirmDialog;

/**
 * The login entry of outside callers: opens the login page (after a logout for a switched
 * account) and shows the login tips of a refused request.
 */
public final class PassportLoginManager {
    /** Extra values of a login started from outside (may be null). */
    public static class LoginParams {
        public String source;
        public String extra;
    }

    private static final PassportLoginManager INSTANCE = new PassportLoginManager();

    public static PassportLoginManager getInstance() {
        return INSTANCE;
    }

    /** The last login asked for: mode, token and secondary value (read by the login page). */
    public int lastMode;
    public String lastToken;
    public String lastSecondary;

    public void login(Activity activity, int mode, String token, String secondary, String extra,
                      LoginParams params, int flags) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        lastMode = mode;
        lastToken = token;
        lastSecondary = secondary;
        UserCenter.getInstance(activity).startLoginActivity(activity);
    }

    /** Shows the tips of a login refused with errorCode (message, else the user name). */
    public void showLoginTipsDialog(Activity activity, int errorCode, String message, String username,
                                    String buttonText, Object extra, int style) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        String text = !TextUtils.isEmpty(message) ? message : (username == null ? "" : username);
        ConfirmDialog dialog = ConfirmDialog.ConfirmDialogBuilder.newBuilder()
                .setMessage(text)
                .setPositiveText(TextUtils.isEmpty(buttonText) ? activity.getString(android.R.string.ok) : buttonText)
                .build();
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "login_tips_" + errorCode);
    }
}
