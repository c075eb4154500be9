package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

/**
 * Settings of the local gears database ("local_db_version" ...), kept with the locate settings.
 */
public final class LocalDbConfig {
    private LocalDbConfig() {
    }

    public static SharedPreferences getPreferences() {
        return LocatePreferences.getPreferences();
    }
}
