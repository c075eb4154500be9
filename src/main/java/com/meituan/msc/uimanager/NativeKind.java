package com.meituan.msc.uimanager;

/**
 * shadow node 在原生视图树中的形态：PARENT 有原生视图且可容纳子视图，LEAF 有原生视图无子视图，
 * NONE 没有原生视图（虚拟节点，如内联文本）
 */
public enum NativeKind {
    PARENT,
    LEAF,
    NONE
}
