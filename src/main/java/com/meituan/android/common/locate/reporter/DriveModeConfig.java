package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

/**
 * Drive-mode switches from the locate preferences, read once.
 */
public final class DriveModeConfig {
    private static volatile DriveModeConfig instance;
    /** "nlp_handler_thread": network fixes are handled on the locator's own thread. */
    public final boolean nlpHandlerThreadEnabled;

    private DriveModeConfig() {
        SharedPreferences sp = LocatePreferences.getPreferences();
        nlpHandlerThreadEnabled = sp == null || sp.getBoolean("nlp_handler_thread", true);
    }

    public static DriveModeConfig getInstance() {
        if (instance == null) {
            synchronized (DriveModeConfig.class) {
                if (instance == null) {
                    instance = new DriveModeConfig();
                }
            }
        }
        return instance;
    }
}
