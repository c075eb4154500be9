package com.meituan.android.httpdns;

import android.content.Context;

/**
 * Loads the HTTP DNS config (ServiceLoader "ConfigInit").
 */
public interface IConfigInit {
    void init(Context context, String ci, ConfigCallback callback);

    interface ConfigCallback {
        /** info is null when the config does not parse. */
        void onConfigLoaded(DnsConfig.DnsConfigInfo info);
    }
}
