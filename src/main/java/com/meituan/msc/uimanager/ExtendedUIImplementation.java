package com.meituan.msc.uimanager;

/**
 * UIImplementation 的扩展能力：单个节点重新测量后，把它的布局立即排入视图更新队列
 */
public interface ExtendedUIImplementation {
    /** layout 为 null 时用节点自身的布局 */
    void updateNodeLayout(int tag, NodeLayout layout);
}
