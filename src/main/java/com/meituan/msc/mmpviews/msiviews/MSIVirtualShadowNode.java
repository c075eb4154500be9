/*
 * Virtual shadow node that only carries style for an MSI component's placeholder. It records the
 * owning component's tag and context, and isVirtual keeps it from getting a native view.
 */
package com.meituan.msc.mmpviews.msiviews;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;

/**
 * MSI 组件（如输入框）的占位节点：承载 placeholder-class / placeholder-style，样式计算后由 MSI 组件读取
 */
public class MSIVirtualShadowNode extends MPLayoutShadowNode {
    /** 所属 MSI 组件节点的 tag */
    public final int parentTag;
    public final ReactApplicationContext reactContext;

    public MSIVirtualShadowNode(int parentTag, ReactApplicationContext reactContext) {
        this.parentTag = parentTag;
        this.reactContext = reactContext;
    }

    @Override
    public boolean isVirtual() {
        return true;
    }
}
