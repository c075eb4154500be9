package com.meituan.msi.context;

/**
 * Limits how often an API may be called per scope and name.
 */
public interface CallLimiter {
    boolean isEnabled();

    int getLimit(String scope, String name);

    void increaseCount(String scope, String name);
}
