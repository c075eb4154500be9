/*
 * Defines a stateless final class whose constructor either hands the call to the PatchProxy
 * dispatcher, when a redirect is registered for it, or runs its own body, which builds a HashMap
 * and keeps no reference to it.
 */
package com.meituan.msc.mmpviews.list.msclist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class MSCListConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is loaded and reports a fixed id, before any constructor runs.
        com.meituan.android.paladin.PaladinReporter.reportId(486562306196387549L);
    }

    public MSCListConfig() {
        // When isSupport returns true, the dispatcher handles the call with the packed arguments
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15703625)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15703625);
            return;
        }
        new HashMap<>();
    }
}
