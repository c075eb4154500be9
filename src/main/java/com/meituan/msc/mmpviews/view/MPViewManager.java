package com.meituan.msc.mmpviews.view;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * Manager of the view component ("MSCView"): a container whose children are laid out by their shadow nodes.
 */
public class MPViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCView";

    @Override
    public String getName() {
        return NAME;
    }
}
