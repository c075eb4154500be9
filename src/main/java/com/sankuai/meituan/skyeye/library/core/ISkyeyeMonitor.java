package com.sankuai.meituan.skyeye.library.core;

import java.util.Map;

/**
 * Business success/failure monitoring.
 */
public interface ISkyeyeMonitor {
    /** A result (type) of a business module with a description. */
    void reportEvent(String business, String module, String type, String description, Map params);

    /** A named metric (usually "..._success") of a business module. */
    void reportMetric(String business, String module, String key, Map params);
}
