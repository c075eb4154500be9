package com.meituan.msc.uimanager.animate.node;

/**
 * 关键帧中单个属性的取值节点
 */
public class AnimateNode {
    /**
     * 该帧上的属性值（数值、颜色或 transform 串）
     */
    public Object value;
}
