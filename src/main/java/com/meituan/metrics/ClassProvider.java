package com.meituan.metrics;

/**
 * 已弃用
 */
@Deprecated
public interface ClassProvider {
    /**
     * 用于获取一个Target Class
     */
    Class getTargetClass();
}
