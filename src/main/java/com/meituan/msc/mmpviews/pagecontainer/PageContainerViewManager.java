package com.meituan.msc.mmpviews.pagecontainer;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * Manager of the page container ("MSCPageContainer"): the container of a page's content.
 */
public class PageContainerViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCPageContainer";

    @Override
    public String getName() {
        return NAME;
    }
}
