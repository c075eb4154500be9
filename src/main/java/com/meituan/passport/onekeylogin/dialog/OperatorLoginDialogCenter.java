package com.meituan.passport.onekeylogin.dialog;

import com.meituan.passport.onekeylogin.OperatorLoginCenter;

/** The one-key login dialog's view of the pre-login state (the masked phone). */
public enum OperatorLoginDialogCenter {
    INSTANCE;

    public String getSecurityPhone() {
        return OperatorLoginCenter.INSTANCE.getSecurityPhone();
    }
}
