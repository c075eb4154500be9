/*
 * Callback receiving a config key together with its updated result map.
 */
package com.meituan.android.common.horn;

import java.util.Map;

public interface HornResultCallback {

    void onUpdate(String key, Map result);
}
