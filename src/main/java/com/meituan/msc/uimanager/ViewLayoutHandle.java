/*
 * Immutable pair used in layout update operations. toString prints it as [tag, index], for example
 * [12, 0].
 */
package com.meituan.msc.uimanager;

/**
 * 要放到父视图某个位置上的子视图：子视图 tag 与目标下标
 */
public class ViewLayoutHandle {
    public final int tag;
    public final int index;

    public ViewLayoutHandle(int tag, int index) {
        this.tag = tag;
        this.index = index;
    }

    @Override
    public String toString() {
        return "[" + tag + ", " + index + "]";
    }
}
