/*
 * Stores the given context and bid for MtNetworkInfo. No network query is made in this class.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtNetworkInfo;

/**
 * Default MtNetworkInfo, built when no PrivacyProvider is registered.
 */
public final class DefaultNetworkInfo implements MtNetworkInfo {
    public final Context context;
    public final String bid;

    public DefaultNetworkInfo(Context context, String bid) {
        this.context = context;
        this.bid = bid;
    }
}
