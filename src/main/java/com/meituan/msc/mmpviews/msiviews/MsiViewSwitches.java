package com.meituan.msc.mmpviews.msiviews;

/**
 * Names of the page switches (MSCRenderPageConfig.isSwitchEnabled) that MSI views read.
 */
public final class MsiViewSwitches {
    /** Inputs without auto-height skip the relayout that requestLayout would post. */
    public static final String SKIP_INPUT_RELAYOUT = "enableSkipInputRelayout";

    private MsiViewSwitches() {
    }
}
