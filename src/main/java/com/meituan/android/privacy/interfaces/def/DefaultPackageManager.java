/*
 * Keeps the context and bid passed in for MtPackageManager. This class makes no package lookup.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtPackageManager;

/**
 * Default MtPackageManager, built when no PrivacyProvider is registered.
 */
public final class DefaultPackageManager implements MtPackageManager {
    public final Context context;
    public final String bid;

    public DefaultPackageManager(Context context, String bid) {
        this.context = context;
        this.bid = bid;
    }
}
