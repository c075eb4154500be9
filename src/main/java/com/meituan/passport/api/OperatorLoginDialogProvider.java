package com.meituan.passport.api;

import android.support.v4.app.FragmentActivity;

/** Shows the carrier one-key login dialog over a login page (registry key "passport.operatorlogin.dialog"). */
public interface OperatorLoginDialogProvider {
    /** Tag of the dialog in the activity's fragment manager. */
    String TAG = "operator_login_dialog";

    void showOperatorLoginDialog(FragmentActivity activity, String catePage, String operatorType);
}
