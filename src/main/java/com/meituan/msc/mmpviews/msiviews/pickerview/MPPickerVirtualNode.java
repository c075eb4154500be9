/*
 * Shadow node for a picker-view's mask layer or selection indicator, created natively with the
 * owning picker's tag; type says which. It is virtual, and takes a themed context only when one is
 * given.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.MSCContext;

/**
 * picker-view 的遮罩层与选中指示条：由 MPPickerViewShadowNode 在原生侧创建的节点，样式来自 mask-/indicator- 属性
 */
public class MPPickerVirtualNode extends MPLayoutShadowNode {

    public enum NodeType {
        MASK, INDICATOR
    }

    public final int parentTag;
    public final ReactApplicationContext reactContext;
    public final NodeType type;

    public MPPickerVirtualNode(int parentTag, ReactApplicationContext reactContext, NodeType type, MSCContext themedContext) {
        this.parentTag = parentTag;
        this.reactContext = reactContext;
        this.type = type;
        // Without a themed context the node keeps whatever context the base class sets up.
        if (themedContext != null) {
            setThemedContext(themedContext);
        }
    }

    /** 只有 shadow node：样式由 picker 的列读取，没有自己的原生视图 */
    @Override
    public boolean isVirtual() {
        return true;
    }
}
