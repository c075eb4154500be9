/*
 * Holds one mutable limit, maxSize, which the constructor sets to 70 unless PatchProxy dispatches
 * the construction elsewhere. No unit is given here.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SizeLimit {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int maxSize;

    public SizeLimit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14578682)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14578682);
        } else {
            this.maxSize = 70;
        }
    }
}
