package com.dianping.nvnetwork.shark;

/**
 * Told how long the first tunnel connection took to establish.
 */
public interface ConnectionListener {
    void onElapsedTime(long elapsedTimeMs);
}
