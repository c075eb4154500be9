package com.meituan.android.yoda.config;

import com.meituan.android.yoda.retrofit.Error;

/** Rules of the verification errors. */
public final class ConfigUtil {
    /** Codes of a verification that expired and may start again with a new request code. */
    public static final int[] RESTART_CODES = {121020, 121038, 121060};

    private ConfigUtil() {
    }

    /** The error asks to start the verification again (it carries the new request code). */
    public static boolean isRestartError(Error error) {
        if (error == null || error.requestCode == null) {
            return false;
        }
        for (int code : RESTART_CODES) {
            if (error.code == code) {
                return true;
            }
        }
        return false;
    }
}
