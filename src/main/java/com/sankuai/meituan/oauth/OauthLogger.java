/*
 * Writes one-line OAuth trace entries through Logan as "Oauth, step, from, msg" with type 3,
 * unless PatchProxy dispatches the call elsewhere.
 */
package com.sankuai.meituan.oauth;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OauthLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1177744235511570295L);
    }

    public static void log(String step, String from, String msg) {
        Object[] objArr = {step, from, msg};
        ChangeQuickRedirect changeQuickRedirect = OauthLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15168897)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15168897);
        } else {
            // Null arguments print as "null" through string concatenation rather than throwing.
            Logan.w("Oauth, " + step + ", " + from + ", " + msg, 3);
        }
    }
}
