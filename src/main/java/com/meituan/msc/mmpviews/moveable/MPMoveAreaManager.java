package com.meituan.msc.mmpviews.moveable;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Manager of the movable area ("MSCMovableArea"): the container that movable views move in.
 */
public class MPMoveAreaManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCMovableArea";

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
