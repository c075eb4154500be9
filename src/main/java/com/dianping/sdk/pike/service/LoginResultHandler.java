/*
 * Reacts to the long-connection login reply for a RawClient. On success it marks the client logged
 * in, resets the retry counter, stores the login config and token, and notifies the client and
 * each non-null registered BizClient. A main client (subClient false) also publishes its token to
 * MessageContext and, depending on PikeCoreConfig flags, clears pending acks, restarts consume-ack
 * reporting and starts the rrpc ack loop. On failure it marks the client logged out and schedules
 * another login until the retry limit is passed. Each block first lets PatchProxy run a patched
 * body instead.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.sdk.pike.ConsumeAckManager;
import com.dianping.sdk.pike.PikeAckScheduler;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.handler.callback.PacketHandler;
import com.dianping.sdk.pike.message.MessageContext;
import com.dianping.sdk.pike.packet.AckPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.util.ThreadScheduler;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 长连接登陆响应处理器
 */
public final class LoginResultHandler extends PacketHandler {
    public final RawClient client;

    public LoginResultHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onSuccess(Packet packet) {
        AckPacket ackPacket = (AckPacket) packet;
        RawClient.setLoggedIn(client, true);
        // Resetting to zero gives a later run of failures the full retry budget in onFailure.
        client.loginRetryCount = 0;
        Object[] params = {ackPacket};
        ChangeQuickRedirect redirect = RawClient.changeQuickRedirect;
        if (PatchProxy.isSupport(params, client, redirect, 11603140)) {
            PatchProxy.accessDispatch(params, client, redirect, 11603140);
        } else {
            client.connectionState.loginConfig = ackPacket.config;
            client.token = ackPacket.token;
            if (!client.subClient) {
                // Only the main client's token is shared globally, so a sub-client login cannot
                // overwrite it.
                MessageContext.getInstance().token = ackPacket.token;
            }
            client.onLoginSuccess();
            // Null entries in the registry are skipped.
            for (BizClient bizClient : client.clientRegistry.getClients()) {
                if (bizClient != null) {
                    bizClient.onLogin();
                }
            }
        }

        if (!client.subClient && PikeCoreConfig.clearAckOnLogin) {
            PikeSyncManager syncManager = client.syncManager;
            Object[] syncParams = new Object[0];
            ChangeQuickRedirect syncRedirect = PikeSyncManager.changeQuickRedirect;
            if (PatchProxy.isSupport(syncParams, syncManager, syncRedirect, 2293628)) {
                PatchProxy.accessDispatch(syncParams, syncManager, syncRedirect, 2293628);
            } else {
                // Pending acks are dropped both in memory and in the persisted ackChannel store. A
                // storage error is only logged and does not stop the rest of the login handling.
                syncManager.clearPending();
                try {
                    syncManager.pendingAcks.clear();
                    CIPStorageCenter.instance(syncManager.context, syncManager.ackChannel, 2).clearByDefaultConfig();
                } catch (Exception e) {
                    PikeLog.log("PikeSyncManager", "removeAckInfo error");
                }
            }
        }

        // 启动登陆之后的消费消息反馈任务
        if (!client.subClient && PikeCoreConfig.isConsumeAckEnabled()) {
            // Without a consumeAckManager the consume-ack task is not started.
            ConsumeAckManager consumeAckManager = client.consumeAckManager;
            if (consumeAckManager != null) {
                Object[] ackParams = new Object[0];
                ChangeQuickRedirect ackRedirect = ConsumeAckManager.changeQuickRedirect;
                if (PatchProxy.isSupport(ackParams, consumeAckManager, ackRedirect, 8913758)) {
                    PatchProxy.accessDispatch(ackParams, consumeAckManager, ackRedirect, 8913758);
                } else {
                    // The manager is reset before the shared scheduler starts, so reporting after
                    // each login begins from reset state.
                    consumeAckManager.reset();
                    PikeAckScheduler.getInstance().start();
                }
            }
        }

        // 启动登陆之后的 rrpc 消息消费任务
        if (!client.subClient && PikeCoreConfig.rrpcAckLoopEnabled) {
            Object[] loopParams = new Object[0];
            ChangeQuickRedirect loopRedirect = RawClient.changeQuickRedirect;
            if (PatchProxy.isSupport(loopParams, client, loopRedirect, 8181565)) {
                PatchProxy.accessDispatch(loopParams, client, loopRedirect, 8181565);
            } else {
                // Any previous loop is cancelled first. compareAndSet from false to true then
                // schedules a new task, run after 1000 ms, only if the started flag is not already
                // set.
                client.cancelRrpcAckLoop();
                if (client.rrpcAckLoopStarted.compareAndSet(false, true)) {
                    PikeLog.log(client.tag, "start rrpc consume ack loop");
                    ThreadScheduler scheduler = ThreadScheduler.getInstance();
                    RawClient.RrpcAckLoopTask task = client.new RrpcAckLoopTask();
                    scheduler.schedule(task, 1000);
                }
            }
        }
    }

    @Override
    public final void onFailure(int statusCode) {
        RawClient.setLoggedIn(client, false);
        client.loginRetryCount++;
        // Example: with maxLoginRetryTimes 3, failures one to three schedule a retry and the
        // fourth only logs, unless options.ignoreLoginLimit() is true.
        if (client.loginRetryCount <= PikeCoreConfig.maxLoginRetryTimes || client.options.ignoreLoginLimit()) {
            // Status -64 retries at once; any other status waits 1000 ms.
            long delay = statusCode == -64 ? 0L : 1000L;
            client.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PikeLog.log(client.tag, "login retry");
                    client.login();
                }
            }, delay);
        } else {
            PikeLog.log(client.tag, "login beyond max times");
        }
    }
}
