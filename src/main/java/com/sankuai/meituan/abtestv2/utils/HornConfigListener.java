/*
 * Applies Horn's "abtest_config" updates to ABTestConfigState's switches.
 */
package com.sankuai.meituan.abtestv2.utils;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;

/**
 * Applies each "abtest_config" update from Horn.
 */
public final class HornConfigListener implements HornCallback {
    @Override
    public void onChanged(boolean enable, String result) {
        // Disabled updates, empty results and the literal text "null" are ignored, so the earlier
        // switches stay.
        if (enable && !TextUtils.isEmpty(result) && !"null".equals(result)) {
            ABTestConfigState.applyConfig(result);
        }
    }
}
