package com.meituan.android.privacy.interfaces.def;

import com.meituan.android.privacy.interfaces.SensorWrapper;

/**
 * Default SensorWrapper, built when no PrivacyProvider is registered.
 */
public final class DefaultSensorWrapper implements SensorWrapper {
    public final String bid;

    public DefaultSensorWrapper(String bid) {
        this.bid = bid;
    }
}
