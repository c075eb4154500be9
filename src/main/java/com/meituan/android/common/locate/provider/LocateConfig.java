/*
 * Holds only a redirect field and a static report call; it declares no other members.
 */
package com.meituan.android.common.locate.provider;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public final class LocateConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-6365281317458221271L);
    }

}
