/*
 * Mutable holder for a range given as a start index plus a count, with an enabled flag. Callers
 * set the public fields directly. toString prints only beginIndex and count, so enabled does not
 * appear in logs.
 */
package com.meituan.msc.mmpviews.list.msclist.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AffectRange {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5464660624420992809L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enabled;
    public int beginIndex;
    public int count;

    @Override
    public final String toString() {
        // If a patch redirect is registered, its string replaces the default text built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2178061)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2178061);
        }
        return "AffectRange{" +
                "beginIndex=" + beginIndex +
                ", count=" + count +
                '}';
    }
}
