/*
 * Holds the map logo drawable's resource id in a static field, set once by the static initializer
 * from what PaladinReporter.reportValue returns for that drawable.
 */
package com.sankuai.meituan.mapsdk.mt.common;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

public final class MapLogoResource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Resource id of the map logo drawable.
     */
    public static Integer logoResId;

    static {
        PaladinReporter.reportId(6750709245322427418L);
        logoResId = PaladinReporter.reportValue(R.drawable.mtmapsdk_map_logo);
    }
}
