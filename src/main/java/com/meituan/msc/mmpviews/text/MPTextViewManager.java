package com.meituan.msc.mmpviews.text;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Manager of the text component ("MSCText"): laid-out text with its inline views.
 */
public class MPTextViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCText";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        return new TextInlineViewContainer(context);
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
