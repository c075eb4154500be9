package com.dianping.mapi.msi.utils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds the patch redirect used by the request signing interceptor.
 */
public final class ResourceHolder {
    /**
     * The signing interceptor reads this field instead of MsiRequestBuilder's own redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2174698549248760628L);
    }
}
