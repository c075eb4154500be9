package com.sankuai.meituan.abtestv2;

/**
 * Told when the strategies were replaced from the server.
 */
public interface ABTestListener {
    void onStrategiesChanged();
}
