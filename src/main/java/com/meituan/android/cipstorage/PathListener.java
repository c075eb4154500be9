package com.meituan.android.cipstorage;

/**
 * Clean-strategy policy set through CleanStrategyConfig.
 */
public interface PathListener {
}
