package com.meituan.android.common.locate.provider;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Has no members besides the redirect field; the static block only calls Paladin.record.
 */
public final class LocateConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-6365281317458221271L);
    }

}
