/*
 * A Yoda net-env plugin that follows passport's registered network plugin: env type 3 is reported
 * as 5, and every other type as 1.
 */
package com.meituan.passport.interfaces;

import com.meituan.android.yoda.plugins.NetEnvPlugin;
import com.meituan.passport.plugins.PluginRegistry;

public final class VerifyNetEnvPlugin extends NetEnvPlugin {

    public final PassportVerifyCallback callback;

    public VerifyNetEnvPlugin(PassportVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final int getNetEnv() {
        // Read on every call, so a change to the registered plugin takes effect at once.
        return PluginRegistry.getInstance().getNetworkEnvPlugin().getEnvType() == 3 ? 5 : 1;
    }
}
