/*
 * Stores a context and bid for TelephonyInfo. No telephony value is read in this class.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.TelephonyInfo;

/**
 * Default TelephonyInfo, built when no PrivacyProvider is registered.
 */
public final class DefaultTelephonyInfo implements TelephonyInfo {
    public final Context context;
    public final String bid;

    public DefaultTelephonyInfo(Context context, String bid) {
        this.context = context;
        this.bid = bid;
    }
}
