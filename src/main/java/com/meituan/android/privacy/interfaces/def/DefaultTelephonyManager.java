/*
 * Keeps the context and bid passed in for MtTelephonyManager. This class makes no telephony call.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;

/**
 * Default MtTelephonyManager, built when no PrivacyProvider is registered.
 */
public final class DefaultTelephonyManager implements MtTelephonyManager {
    public final Context context;
    public final String bid;

    public DefaultTelephonyManager(Context context, String bid) {
        this.context = context;
        this.bid = bid;
    }
}
