/*
 * Exposes the SDK version with its dots stripped, computed once when the class loads.
 */
package com.sankuai.ehcore.settings;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public final class SdkVersion {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String version;

    static {
        PaladinReporter.reportId(-4510443819575586324L);
        // For example, "8.2.0" becomes "820".
        version = "8.2.0".replace(".", "");
    }
}
