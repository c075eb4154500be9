package com.meituan.msc.uimanager;

/**
 * 查找 shadow node 时的过滤条件
 */
public interface NodeFilter {
    boolean accept(ShadowNode node);
}
