/*
 * Sends a leave packet of type 0 for the client's current channel. On success the client becomes
 * Left, its channel and pending join are cleared, and its session entry is removed. On failure it
 * goes back to Joined. Either way the caller's callback, if given, is told after the state change.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.packet.AggJoinPacket;
import com.dianping.sdk.pike.util.SessionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LeaveTask implements Runnable {
    public final PikeAggClient client;
    public final PikeCallback callback;

    public LeaveTask(PikeAggClient client, PikeCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AggJoinPacket leavePacket = new AggJoinPacket();
        leavePacket.bizId = client.config.getBzId();
        // Uses client.channel as it is now; the channel is cleared only after success.
        leavePacket.channel = client.channel;
        leavePacket.type = 0;
        PikeCallback leaveCallback = new PikeCallback() {
            @Override
            public final void onFailed(int code, String msg) {
                // A failed leave sets Joined, whatever state the client was in before.
                client.joinState.set(PikeAggClient.JoinState.Joined);
                PikeCallback outCallback = callback;
                if (outCallback != null) {
                    outCallback.onFailed(code, msg);
                }
            }

            @Override
            public final void onSuccess(String returnMsg) {
                client.joinState.set(PikeAggClient.JoinState.Left);
                // An empty channel fails MessageSendCallback's isNotEmpty check, which stops
                // further pulls from being scheduled.
                client.channel = "";
                client.pendingJoin = null;
                PikeAggClient left = client;
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = PikeAggClient.changeQuickRedirect;
                if (PatchProxy.isSupport(args, left, redirect, 7585218)) {
                    PatchProxy.accessDispatch(args, left, redirect, 7585218);
                } else {
                    SessionUtils.instance.remove(left.sessionKey);
                }

                PikeCallback outCallback = callback;
                if (outCallback != null) {
                    outCallback.onSuccess(returnMsg);
                }
            }
        };
        PikeAggClient.sendAggPacket(client, leavePacket, leaveCallback);
    }
}
