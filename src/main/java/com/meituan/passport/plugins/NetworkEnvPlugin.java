package com.meituan.passport.plugins;

import com.meituan.passport.pojo.LoginConfigResult;

/**
 * The host's network environment (1 production, 3 test) and the receiver of the login settings
 * fetched in that environment.
 */
public abstract class NetworkEnvPlugin {
    public int getEnvType() {
        return 1;
    }

    public void onSuccess(LoginConfigResult result) {
    }

    public void onFailed() {
    }
}
