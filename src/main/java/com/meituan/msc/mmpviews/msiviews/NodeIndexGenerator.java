/*
 * Hands out indexes -1, -2, -3 and so on, one per call. AtomicInteger keeps them unique across
 * threads.
 */
package com.meituan.msc.mmpviews.msiviews;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 原生侧自建的虚拟节点（picker 的遮罩、指示条，MSI 组件的占位节点）的节点序号；
 * 取负数，不与页面下发的节点 tag 冲突
 */
public final class NodeIndexGenerator {
    private static final AtomicInteger NEXT = new AtomicInteger(-1);

    private NodeIndexGenerator() {
    }

    public static int nextIndex() {
        return NEXT.getAndDecrement();
    }
}
