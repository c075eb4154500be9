package com.meituan.msc.mmpviews.view;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Manager of the view component ("MSCView"): a container whose children are laid out by their shadow
 * nodes, with hover-class while it is pressed.
 */
public class MPViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCView";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createCustomView(MSCContext context) {
        return new HoverOverlayView(context);
    }
}
