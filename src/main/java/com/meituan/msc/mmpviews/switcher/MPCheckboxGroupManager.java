package com.meituan.msc.mmpviews.switcher;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * Manager of the checkbox group ("MSCCheckboxGroup"): a container of checkboxes.
 */
public class MPCheckboxGroupManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCCheckboxGroup";

    @Override
    public String getName() {
        return NAME;
    }
}
