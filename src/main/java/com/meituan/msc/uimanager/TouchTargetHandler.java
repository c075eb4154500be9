/*
 * Extends TouchTargetFinder with a flag saying whether this object handles touch.
 */
package com.meituan.msc.uimanager;

public interface TouchTargetHandler extends TouchTargetFinder {
    /**
     * 是否可以处理触控行为
     * @return 是否处理触控
     */
    boolean canHandleTouch();
}
