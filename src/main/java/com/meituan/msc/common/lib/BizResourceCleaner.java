package com.meituan.msc.common.lib;

/**
 * Host hook (ServiceLoader) that frees a business's resources when its mini-program closes.
 */
public interface BizResourceCleaner {
    void clean();
}
