package com.meituan.msc.uimanager;

/**
 * Each call resolves one level of the touch target and returns its index.
 */
public interface TouchTargetFinder {
    /**
     * 根据坐标查找下一级target
     * @param touchX 触控点x坐标
     * @param touchY 触控点y坐标
     * @return 返回下一级target索引
     */
    int findTargetIndex(float touchX, float touchY);
}
