package com.meituan.msc.uimanager;

/**
 * 按子视图 zIndex 决定绘制顺序的容器
 */
public interface ZIndexParent {
    void updateDrawingOrder();
}
