package com.meituan.passport.onekeylogin.dialog;

/** Written from its callers; holds only the members they use. */
public class OperatorLoginDialogCenter {
}
