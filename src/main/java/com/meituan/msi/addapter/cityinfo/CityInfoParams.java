/*
 * Extends the base city parameter with a noCache flag; its own static hook field hides the
 * parent's, so each class keeps a separate one.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class CityInfoParams extends CityInfoParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean noCache;

    static {
        PaladinReporter.reportId(-1891401318806449006L);
    }
}
