/*
 * A CIPStorageCenter.CenterListener that does no work of its own. Its constructor only asks
 * PatchProxy whether a replacement is registered and, if one is, hands it the center. The center
 * passed in is never stored.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public final class DeprecatedCenterListener implements CIPStorageCenter.CenterListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeprecatedCenterListener(CIPStorageCenter cipStorageCenter) {
        Object[] objArr = {cipStorageCenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4041525)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4041525);
        }
    }
}
