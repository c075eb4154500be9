package com.meituan.msc.mmpviews.pagecontainer;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Manager of the page container ("MSCPageContainer"): the container of a page's content.
 */
public class PageContainerViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCPageContainer";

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
