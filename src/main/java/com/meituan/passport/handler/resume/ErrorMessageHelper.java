/*
 * Shows a login error's message as a short toast, and skips it when there is no text or no live
 * activity.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

/** Shows the message of a login error to the user. */
public final class ErrorMessageHelper {
    private ErrorMessageHelper() {
    }

    public static void showErrorMessage(FragmentActivity activity, int code, String message, int style) {
        // A null or finishing activity, or an empty message, means no toast.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
