package com.sankuai.meituan.abtestv2;

/**
 * What the host tells the A/B test client about itself.
 */
public interface ABTestCallback {
    String getAppVersion();

    String getUuid();
}
