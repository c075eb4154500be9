/*
 * getUtil returns the CommonUtil that a dispatched redirect supplies; with no redirect in place it
 * returns null, so callers must handle a null result.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UtilSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static com.sankuai.meituan.common.util.CommonUtil getUtil() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UtilSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 871293)) {
            return (com.sankuai.meituan.common.util.CommonUtil)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 871293);
        }
        return null;
    }
}
