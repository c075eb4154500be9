package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.Vibrator;

/**
 * Default Vibrator, built when no PrivacyProvider is registered.
 */
public final class DefaultVibrator implements Vibrator {
    public final Context context;

    public DefaultVibrator(Context context) {
        this.context = context;
    }
}
