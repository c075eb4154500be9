package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtSensorManager;

/**
 * Default MtSensorManager, built when no PrivacyProvider is registered.
 */
public final class DefaultSensorManager implements MtSensorManager {
    public final Context context;

    public DefaultSensorManager(Context context) {
        this.context = context;
    }
}
