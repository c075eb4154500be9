package com.meituan.android.cipstorage;

/**
 * Clean-strategy policy set through CleanStrategyConfig.
 */
public interface EventListener {
    void onEvent();
}
