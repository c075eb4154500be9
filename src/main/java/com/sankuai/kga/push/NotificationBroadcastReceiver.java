/*
 * Opens the URL held in a received broadcast's "url" extra as a VIEW intent limited to this app's
 * own package. PassThroughPushReceiver points the PendingIntents of its notifications at this
 * receiver.
 */
package com.sankuai.kga.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.KgaLogger;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2984969357822441899L);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = NotificationBroadcastReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2815050)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2815050);
            return;
        }
        // getExtras gives null when the intent carries no extras at all; such broadcasts are only
        // logged and nothing opens.
        final BaseBundle extras = intent.getExtras();
        if (extras == null) {
            KgaLogger.logWarning("Notification", "bundle is null");
            return;
        }
        final String string = extras.getString("url");
        final Intent intent1 = new Intent("android.intent.action.VIEW");
        intent1.setData(Uri.parse(string));
        // Setting the package means only this app's activities can resolve the URL. If none
        // matches, startActivity throws ActivityNotFoundException.
        intent1.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires it.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent1);
    }
}
