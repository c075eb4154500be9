package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.lifecycle.HornLifecycle;
import com.meituan.android.common.horn.extra.monitor.HornMonitor;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushApi;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;

import java.util.Map;

/**
 * What the host app hands to Horn.init: its monitor, push channel and uuid source. The defaults
 * provide none of them.
 */
public class HornClient {
    public final HornLifecycle lifecycle = new HornLifecycle();

    public HornMonitor getMonitor() {
        return null;
    }

    public SharkPushApi getSharkPush() {
        return null;
    }

    public UuidProvider getUuidProvider() {
        return null;
    }

    public HornLifecycle getLifecycle() {
        return lifecycle;
    }

    public void register(String key, HornCallback callback, Map<String, Object> customParams) {
        Horn.register(key, callback, customParams);
    }
}
