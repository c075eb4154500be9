package com.meituan.msc.mmpviews.button;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Manager of the button component ("MSCButton"): a container of the button's content.
 */
public class MSCButtonViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCButton";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        return createCustomView(context);
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        return new MPLayoutShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLayoutShadowNode.class;
    }
}
