/*
 * Sends one log record to BabelClient on the "prism-report-ddd" channel, tagged with the first
 * argument, with value 1 and with the second argument carried under "msg" in the optional map.
 */
package com.meituan.android.bsdiff;

import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class PrismReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(3568548885717234375L);
    }

    public static void reportMessage(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports that changeQuickRedirect handles this method id, the call goes
        // there and the body below is skipped; every method in these files starts with the same
        // check.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 156083)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 156083);
            return;
        }
        try {
            Log.Builder builder = new Log.Builder("");
            HashMap hashMap = new HashMap();
            hashMap.put("msg", str2);
            builder.reportChannel("prism-report-ddd").tag(str).lv4LocalStatus(true).value(1L).optional(hashMap);
            BabelClient.report(builder.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
