package com.meituan.msc.mmpviews.button;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * Manager of the button component ("MSCButton"): a container of the button's content.
 */
public class MSCButtonViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCButton";

    @Override
    public String getName() {
        return NAME;
    }
}
