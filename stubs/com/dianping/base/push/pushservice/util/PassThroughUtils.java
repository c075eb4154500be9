// Stand-in for the outside DP push service SDK (com.dianping.base.push.pushservice.util): hands a
// pass-through message to the app as a local broadcast "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public final class PassThroughUtils {

    private PassThroughUtils() {
    }

    public static void handle(Context context, JSONObject message) {
        Intent intent = new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message.toString());
        context.sendBroadcast(intent);
    }
}
