/*
 * Listens for push status broadcasts and calls e.i(context) when the "status" extra is 3 or 4.
 * Every action, and the status of matching ones, is logged at debug level, and nothing else
 * happens.
 */
package com.sankuai.kga.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.KgaLogger;

public class PushStatusReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7871178690579609509L);
    }

    public PushStatusReceiver() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = PushStatusReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8313814)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8313814);
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = PushStatusReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1335285)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1335285);
            return;
        }
        String action = intent.getAction();
        KgaLogger.logDebug("PushStatusReceiver", "PushStatusReceiver#onReceive action:" + action);
        // Comparing from the constant side keeps a null action from throwing.
        if ("com.dianping.dpmtpush.RECEIVE_STATUS".equals(action)) {
            // A missing status reads as 1, which is not handled, so only 3 and 4 lead to
            // e.i(context).
            int intExtra = intent.getIntExtra("status", 1);
            KgaLogger.logDebug("PushStatusReceiver", "PushStatusReceiver#onReceive status:" + intExtra);
            if (intExtra == 3 || intExtra == 4) {
                e.i(context);
            }
        }
    }
}
