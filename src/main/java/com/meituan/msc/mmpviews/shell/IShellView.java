/*
 * Marks a view whose style holder is returned by getDelegate.
 */
package com.meituan.msc.mmpviews.shell;

/**
 * 带样式载体的组件视图
 */
public interface IShellView {

    ViewShellStyle getDelegate();
}
