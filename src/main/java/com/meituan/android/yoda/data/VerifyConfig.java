package com.meituan.android.yoda.data;

/** The server's settings of a verification: whether a failed verification may start again. */
public class VerifyConfig {
    public boolean restartEnabled;

    public boolean isEnabled() {
        return restartEnabled;
    }
}
