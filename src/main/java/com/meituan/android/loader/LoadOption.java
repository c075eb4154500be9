/*
 * Holds an integer load setting and whether it is the default. The no-argument constructor marks
 * it as default and leaves value at 0. The two-argument constructor stores the given value and
 * clears the flag. Callers read both through getValue and isDefault.
 */
package com.meituan.android.loader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoadOption {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7394894971552030574L);
    }

    public int value;
    public boolean defaultFlag;

    public LoadOption() {
        Object[] objArr = new Object[1];
        // The leading byte in the argument array differs between the two constructors: 1 here, 0
        // in the other.
        objArr[0] = new Byte((byte) 1);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2947706)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2947706);
            return;
        }
        this.defaultFlag = true;
    }

    public LoadOption(int value, String message) {
        Object[] objArr = new Object[3];
        objArr[0] = new Byte((byte) 0);
        objArr[1] = new Integer(value);
        objArr[2] = message;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9723086)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9723086);
            return;
        }
        // This constructor is the only place that clears the default flag.
        this.defaultFlag = false;
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public final boolean isDefault() {
        return this.defaultFlag;
    }
}
