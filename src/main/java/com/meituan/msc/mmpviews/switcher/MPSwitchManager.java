/*
 * Registers the switch name and creates a new MPSwitchView per instance, whose checked state flips
 * on each tap.
 */
package com.meituan.msc.mmpviews.switcher;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Manager of the switch component ("MSCSwitch").
 */
public class MPSwitchManager extends MPShellDelegateViewManager {
    public static final String NAME = "MSCSwitch";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        // The same view class the checkbox manager creates.
        return new MPSwitchView(context);
    }
}
