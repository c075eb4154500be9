package com.meituan.android.common.horn;

/**
 * Receives the value of a Horn config key: true with the config JSON when it is enabled, false
 * when it is disabled. An absent value arrives as "".
 */
public interface HornCallback {
    void onChanged(boolean enable, String result);
}
