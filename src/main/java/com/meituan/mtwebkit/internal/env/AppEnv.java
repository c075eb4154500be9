package com.meituan.mtwebkit.internal.env;

import android.content.Context;

/**
 * What the host app tells the web kernel about itself.
 */
public interface AppEnv {
    void getAppID();

    Context getApplicationContext();

    /** The signed-in user's id, "" when none. */
    String getUserId();

    long getCityID();

    String getChannel();

    String getUUID();
}
