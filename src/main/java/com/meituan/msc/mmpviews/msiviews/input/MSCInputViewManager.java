package com.meituan.msc.mmpviews.msiviews.input;

import com.meituan.msc.mmpviews.msiviews.picker.MSCPickerViewManager;

/**
 * The input is an MSI component ("MSCInput"): its shell is an MsiViewGroup, which a label's tap
 * focuses through the MSI portal.
 */
public class MSCInputViewManager extends MSCPickerViewManager {
    public static final String NAME = "MSCInput";

    public MSCInputViewManager() {
        super(NAME);
    }
}
