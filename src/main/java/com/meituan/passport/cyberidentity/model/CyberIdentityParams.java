/*
 * Holds one key string and one value string for cyber identity parameters; both fields are public
 * and can be changed after construction.
 */
package com.meituan.passport.cyberidentity.model;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CyberIdentityParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-1760906693416293977L);
    }

    public String key;
    public String value;

    public CyberIdentityParams(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 1020402)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 1020402);
            return;
        }
        // Both values are stored as given, null included; a registered PatchProxy redirect skips
        // these assignments.
        this.key = key;
        this.value = value;
    }

}
