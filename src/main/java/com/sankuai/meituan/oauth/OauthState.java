/*
 * Holds an OAuth token paired with an openId. Both fields start null and are set by callers, and
 * the constructor does nothing unless PatchProxy has a patch for it.
 */
package com.sankuai.meituan.oauth;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OauthState {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(474910760763491924L);
    }

    public OauthState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OauthState.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11951260)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11951260);
        }
    }
    public String token;
    public String openId;

}
