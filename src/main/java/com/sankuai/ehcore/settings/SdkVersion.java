package com.sankuai.ehcore.settings;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

public final class SdkVersion {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String version;

    static {
        Paladin.record(-4510443819575586324L);
        // Dots are stripped, so "8.2.0" becomes "820".
        version = "8.2.0".replace(".", "");
    }
}
