package com.meituan.msc.mmpviews.radio;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * Manager of the radio group ("MSCRadioGroup"): a container of radios.
 */
public class MPRadioGroupManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCRadioGroup";

    @Override
    public String getName() {
        return NAME;
    }
}
