package com.meituan.msc.modules.update.listener;

/**
 * Told how a runtime's package update goes.
 */
public interface UpdateStateListener {
}
