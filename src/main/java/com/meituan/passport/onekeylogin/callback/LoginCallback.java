package com.meituan.passport.onekeylogin.callback;

/** Written from its callers; holds only the members they use. */
public interface LoginCallback {
}
