/*
 * Stores one PathProvider for IPathProviderHolder users; construction only assigns the field.
 */
package com.meituan.msi.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PathProviderHolder implements IPathProviderHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so callers can swap the provider after construction.
     */
    public PathProvider provider;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7058092629806884533L);
    }

    public PathProviderHolder(PathProvider pathProvider) {
        Object[] objArr = {pathProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8053329)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8053329);
        } else {
            this.provider = pathProvider;
        }
    }
}
