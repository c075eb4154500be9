/*
 * Pairs a string key with a ClickActionFactory<String> value; the constructor stores both
 * references as given unless a PatchProxy redirect handles construction.
 */
package com.meituan.passport.pojo;

import android.support.annotation.RestrictTo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class KeyValue {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2127899417130766928L);
    }

    public KeyValue(String key, ClickActionFactory<String> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 15848479)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 15848479);
            // Returning here skips the assignments, so key and value remain null.
            return;
        }
        this.key = key;
        this.value = value;
    }

    /**
     * The fields are public and mutable, so callers may replace either one after construction.
     */
    public String key;
    public ClickActionFactory<String> value;

}
