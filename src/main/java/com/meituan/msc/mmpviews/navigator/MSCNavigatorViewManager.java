package com.meituan.msc.mmpviews.navigator;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * Manager of the navigator component ("MSCNavigator"): a container of the link's content.
 */
public class MSCNavigatorViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCNavigator";

    @Override
    public String getName() {
        return NAME;
    }
}
