package com.meituan.android.mss;

import com.meituan.android.common.horn.HornCallback;

/**
 * Applies each update of the Horn "static_tunnel_sdk" config.
 */
public final class HornUpdateCallback implements HornCallback {
    @Override
    public void onChanged(boolean enable, String result) {
        MssCoreConfig.updateConfig(enable, result);
    }
}
