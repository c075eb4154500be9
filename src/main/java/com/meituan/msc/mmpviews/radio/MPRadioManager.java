/*
 * Registers the radio component under "MSCRadio" and creates an MPRadioView for each instance;
 * everything else comes from the shell delegate view-group manager.
 */
package com.meituan.msc.mmpviews.radio;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Manager of the radio component ("MSCRadio").
 */
public class MPRadioManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCRadio";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        // The checked state lives in the view, not in the manager.
        return new MPRadioView(context);
    }
}
