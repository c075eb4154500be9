package com.sankuai.meituan.location.core;

import com.sankuai.meituan.location.api.MTLocationManager;

/**
 * Internal hooks of the location API for the locate SDK.
 */
public final class InnerMTLocationManager {
    private InnerMTLocationManager() {
    }

    /** The provider's cached fix changed: continuous listeners get it again. */
    public static void triggerAutoUpdate(String provider) {
        MTLocationManager.instance().refresh(provider);
    }
}
