/*
 * Registers raw text, one string inside a text component. Its view is a bare View with nothing to
 * draw; the string lives in MPTextShadowNode, whose walk from the enclosing text collects it.
 */
package com.meituan.msc.mmpviews.text;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Manager of raw text ("MSCRawText"): a text string of the enclosing text.
 */
public class MPRawTextManager extends MPShellDelegateViewManager {
    public static final String NAME = "MSCRawText";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        // Draws nothing itself; the string is shown by the enclosing text's view.
        return new View(context);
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
