package com.meituan.msc.mmpviews.switcher;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Manager of the checkbox component ("MSCCheckbox"): a checked state toggled by a tap, like the switch.
 */
public class MPCheckboxManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCCheckbox";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        return new MPSwitchView(context);
    }
}
