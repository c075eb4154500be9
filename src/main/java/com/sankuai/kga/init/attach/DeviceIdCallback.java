/*
 * Stores a non-empty one-id result in both the preload task's cache and the base config's device
 * id, replacing the fallback. Empty or null results are ignored.
 */
package com.sankuai.kga.init.attach;

import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.sankuai.kga.config.KgaBaseConfig;

public final class DeviceIdCallback implements IOneIdCallback {
    @Override
    public final void call(String oneId) {
        if (!TextUtils.isEmpty(oneId)) {
            BaseConfigPreloadTask.oneId = oneId;
            KgaBaseConfig.deviceId = oneId;
        }
    }
}
