package com.meituan.msc.mmpviews.text;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Manager of nested text ("MSCVirtualText"): its text is laid out into the enclosing text.
 */
public class MPVirtualTextViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCVirtualText";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        return new MPTextShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPTextShadowNode.class;
    }
}
