package com.meituan.android.risk.mtretrofit;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/**
 * Switch of the anti-crawl request protection per network stack, kept in the "mtrisk_config"
 * storage channel (on unless switched off there).
 */
public final class MTRisk {
    public static final String CHANNEL = "mtrisk_config";

    public enum NETWORK {
        MT, MAPI
    }

    public static boolean check(Context context, NETWORK network) {
        if (network == null) {
            return false;
        }
        CIPStorageCenter storage = CIPStorageCenter.instance(context, CHANNEL);
        return storage.getBoolean("enable_" + network.name(), true);
    }

    public static boolean isEnabled(Context context, NETWORK network) {
        return check(context, network);
    }
}
