/*
 * Lets a shell view be told a vertical scroll position to apply.
 */
package com.meituan.msc.mmpviews.shell.scroll;

/**
 * 可以设置滚动位置的壳视图
 */
public interface ScrollableShellView {

    void setScrollTop(double scrollTop);
}
