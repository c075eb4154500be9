/*
 * Passes the cached Horn config's enable flag and result string to MssCoreConfig.updateConfig, the
 * same way the update callback does.
 */
package com.meituan.android.mss;

import com.meituan.android.common.horn.HornCallback;

/**
 * Applies the cached Horn "static_tunnel_sdk" config.
 */
public final class HornCacheCallback implements HornCallback {
    @Override
    public void onChanged(boolean enable, String result) {
        MssCoreConfig.updateConfig(enable, result);
    }
}
