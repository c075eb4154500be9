/*
 * Holds the given context and bid for StorageProvider. No storage access happens in this class.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.StorageProvider;

/**
 * Default StorageProvider, built when no PrivacyProvider is registered.
 */
public final class DefaultStorageProvider implements StorageProvider {
    public final Context context;
    public final String bid;

    public DefaultStorageProvider(Context context, String bid) {
        this.context = context;
        this.bid = bid;
    }
}
