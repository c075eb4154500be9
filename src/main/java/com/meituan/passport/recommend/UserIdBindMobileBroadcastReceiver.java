/*
 * Forwards the bind-mobile local broadcast to the callback the login event bus holds for this
 * receiver. Broadcasts with a null context, intent or action, other actions, or no callback are
 * dropped.
 */
package com.meituan.passport.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.LoginEventBus;

public class UserIdBindMobileBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        LoginEventBus.LoginEventCallback callback = LoginEventBus.getInstance().getCallback(this);
        if (callback == null)
            return;
        if ("KNB.Channel.Account.RecommendLogin.BindMobile".equals(action)) {
            callback.onReceive(intent);
        }
    }
    
}
