/*
 * Turns pass-through push messages into local notifications. onReceive accepts only the
 * pass-through message action and parses the "message" extra as JSON. It runs the url through
 * UrlTransferFactory and adds the message id as a "pushid" query parameter with appendQueryParams.
 * The result is wrapped in a broadcast PendingIntent aimed at NotificationBroadcastReceiver, and
 * PushNotifier.showNotification posts the notification. The channel value, or a hash of the
 * message id, serves as both the notification id and the request code, and any parse failure is
 * logged and the message dropped.
 */
package com.sankuai.kga.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.KgaLogger;
import com.sankuai.kga.util.KgaPlaceholder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PassThroughPushReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7210070904504843765L);
    }

    public PassThroughPushReceiver() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = PassThroughPushReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5956189)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5956189);
        }
    }

    public final Uri appendQueryParams(final String str, final Map<String, String> map) {
        Object[] objArr = {str, map};
        ChangeQuickRedirect changeQuickRedirect = PassThroughPushReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12679445)) {
            return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12679445);
        }
        try {
            Uri.Builder buildUpon = Uri.parse(str).buildUpon();
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (!TextUtils.isEmpty(next)) {
                    buildUpon.appendQueryParameter(next, map.get(next));
                }
            }
            return buildUpon.build();
        } catch (final Exception e) {
            return Uri.EMPTY;
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        PendingIntent broadcast;
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = PassThroughPushReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15814014)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15814014);
        } else if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(intent.getAction())) {
            // Broadcasts with other actions fall through and are ignored. The payload is a JSON
            // string in the "message" extra.
            final String stringExtra = intent.getStringExtra("message");
            KgaLogger.logInfo("PassThroughPushReceiver", "receive message:" + stringExtra);
            if (TextUtils.isEmpty(stringExtra)) {
                return;
            }
            try {
                final JSONObject jSONObject = new JSONObject(stringExtra);
                // A missing url falls back to e.d.f(). Either value then goes through
                // processUrlSafely, and an empty result drops the message with no notification.
                final String optString = jSONObject.optString("url", e.d.f());
                final String optString2 = jSONObject.optString("groupid", "");
                ChangeQuickRedirect utilRedirect = KgaPlaceholder.changeQuickRedirect;
                String processUrlSafely = UrlTransferFactory.processUrlSafely(optString);
                // optInt yields 0 when channel is absent or not a number, which selects the
                // fallback below.
                int optInt = jSONObject.optInt("channel");
                // without a channel the push message id serves as notification id
                if (optInt == 0) {
                    // For example, pushmsgid "a" gives 97. getString throws when pushmsgid is
                    // absent, so the catch below logs the error and no notification appears.
                    optInt = jSONObject.getString("pushmsgid").hashCode();
                }
                if (TextUtils.isEmpty(processUrlSafely)) {
                    return;
                }
                final Intent intent2 = new Intent(context, NotificationBroadcastReceiver.class);
                final Bundle bundle = new Bundle();
                final HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("pushid", jSONObject.getString("pushmsgid"));
                bundle.putString("url", appendQueryParams(processUrlSafely, hashMap).toString());
                intent2.putExtras(bundle);
                // All these intents target the same receiver, so only the request code keeps
                // notifications apart. A repeated id overwrites the
                // url extra of the earlier notification.
                // FLAG_IMMUTABLE is required from Android 12 on (target SDK 31+).
                broadcast = PendingIntent.getBroadcast(context, optInt, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // title falls back to e.d.e(). content has no fallback, so a message without it is
                // aborted.
                final String optString3 = jSONObject.optString("title", e.d.e());
                final String string = jSONObject.getString("content");
                String category = "";
                int i = -1;
                // Without channelInfo, category stays "" and importance stays -1, which
                // PushNotifier treats as no category and default importance. When channelInfo is
                // present, both category and importance must be present.
                final JSONObject optJSONObject = jSONObject.optJSONObject("channelInfo");
                if (optJSONObject != null) {
                    category = optJSONObject.getString("category");
                    i = optJSONObject.getInt("importance");
                }
                KgaLogger.logInfo("PassThroughPushReceiver", "channelInfoObject:" + category + i);
                // The same optInt goes in as the notification id, matching the request code above,
                // so a later message with the same channel replaces this notification.
                PushNotifier.showNotification(context, optInt, optString3, string, i, category, broadcast);
                return;
            } catch (final Exception e1) {
                KgaLogger.logErrorWithThrowable("PassThroughPushReceiver", "parse message error", e1);
            }
        }
    }
}
