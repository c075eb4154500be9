/*
 * Handles three account broadcasts by passing each intent to the channel that LoginEventBus has
 * stored for this receiver instance. The channel is looked up by the receiver object, so it must
 * be registered with LoginEventBus before a broadcast arrives, or the broadcast is dropped.
 */
package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.unlock.UnlockListener;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnlockBroadcastReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-4393603212005389961L);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent},
                this, changeQuickRedirect, 15332341)) {
            PatchProxy.accessDispatch(new Object[]{context, intent},
                    this, changeQuickRedirect, 15332341);
            return;
        }
        LogUtils.log("UnlockBroadcastReceiver.onReceive", "receive unlock success action", "");
        // A null action is rejected here because a switch on a null String would throw.
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }
        final String action = intent.getAction();
        // 取与该接收器绑定的通道，没有则不处理
        LoginEventBus.JsChannelManager channel = LoginEventBus.getInstance().getChannel(this);
        if (channel == null) {
            return;
        }
        switch (action) {
            case "KNB.Channel.Account.SetUserInfo":
                channel.onSetUserInfo(intent);
                break;
            case "KNB.Channel.Account.SecondVerify":
                // Only a channel that also implements UnlockListener gets the second-verify
                // intent; for any other channel it is ignored.
                if (channel instanceof UnlockListener) {
                    ((UnlockListener) channel).onUnlock(intent);
                }
                break;
            case "KNB.Channel.Account.UnlockFail":
                channel.onUnlockFail(intent);
                break;
            // Any other action reaching this receiver is ignored.
            default:
                break;
        }
    }
}
