package com.meituan.msc.mmpviews.shell;

/**
 * 由壳视图承载的组件视图（如 MSI 原生组件的容器）
 */
public interface ShellComponent {
}
