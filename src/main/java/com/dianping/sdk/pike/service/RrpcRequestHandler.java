/*
 * Handles an RRPC push: it builds a PushMessage from the packet, opens an RrpcSession for it and
 * asks the sync manager whether to accept the push. An accepted push is stored in the client's
 * rrpcSessions under its rrpcId and, unless timeouts are disabled, gets a delayed timeout message.
 * A MessageCallback registered for the bizId then receives it as confirmed. An RrpcPushAckPacket
 * carrying a status code is returned in every case, and RrpcCleanupTask later looks the session up
 * by rrpcId to close it.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import android.os.Message;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.handler.callback.PacketCallback;
import com.dianping.sdk.pike.message.PushMessage;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.ResponsePacket;
import com.dianping.sdk.pike.packet.RrpcPushAckPacket;
import com.dianping.sdk.pike.packet.RrpcPushPacket;
import com.dianping.sdk.pike.util.ReportUtil;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public final class RrpcRequestHandler extends PacketCallback {
    public final RawClient client;

    public RrpcRequestHandler(RawClient rawClient) {
        this.client = rawClient;
    }

    @Override
    public final void handlePacket(Packet packet) {
        RrpcPushPacket pushPacket = (RrpcPushPacket) packet;
        RawClient client = this.client;
        Object[] args = {pushPacket};
        // A PatchProxy redirect for this client method replaces the whole local body, including
        // the ack.
        if (PatchProxy.isSupport(args, client, RawClient.changeQuickRedirect, 6435099)) {
            PatchProxy.accessDispatch(args, client, RawClient.changeQuickRedirect, 6435099);
        } else {
            String messageId = pushPacket.messageId;
            String bizId = pushPacket.bizId;
            PushMessage message = new PushMessage();
            message.messageId = messageId;
            message.bizId = bizId;
            message.content = pushPacket.content;
            Object[] pushArgs = {pushPacket, message};
            PikeRrpcPushStatus status;
            if (PatchProxy.isSupport(pushArgs, client, RawClient.changeQuickRedirect, 14131734)) {
                status = (PikeRrpcPushStatus) PatchProxy.accessDispatch(pushArgs, client, RawClient.changeQuickRedirect, 14131734);
            } else {
                client.checkThread();
                // The new session supplies the rrpcId that is written into the message, which is
                // the key the session is later stored and found under.
                RrpcSession session = new RrpcSession();
                message.rrpcId = session.rrpcId;
                session.bizId = pushPacket.bizId;
                session.messageId = pushPacket.messageId;
                session.topic = pushPacket.topic;
                session.topicSeq = pushPacket.topicSeq;
                long timeout = pushPacket.timeout;
                // fall back to a default session timeout when the packet carries none
                session.timeoutMillis = timeout <= 0L ? 25000L : timeout;
                status = client.syncManager.checkRrpcPush(session, message);
                if (PikeRrpcPushStatus.OK.equals(status)) {
                    // Only an OK status registers the session, so Repeat or Message_NULL pushes
                    // get no session and no timeout.
                    client.rrpcSessions.put(session.rrpcId, session);
                    if (!PikeCoreConfig.disableRrpcTimeout) {
                        Message timeoutMessage = Message.obtain();
                        timeoutMessage.what = session.timeoutWhat;
                        timeoutMessage.obj = new PikeRrpcSessionTimeoutException(session.rrpcId);
                        // The message's what is the session's timeoutWhat, so the cleanup can
                        // cancel it with removeMessages; its obj carries the rrpcId.
                        client.getHandler().sendMessageDelayed(timeoutMessage, session.timeoutMillis);
                        session.onTimeoutScheduled();
                    }
                }
            }
            ResponsePacket ack = new RrpcPushAckPacket();
            try {
                MessageCallback callback = client.callbackRegistry.getCallback(bizId);
                // Status 1 needs both an OK status and a registered callback. An OK push with no
                // callback for its bizId falls to the else branch and is acked with 0, while its
                // session stays registered.
                if (callback != null && PikeRrpcPushStatus.OK.equals(status)) {
                    ack.status = 1;
                    callback.onMessageConfirmed(Arrays.asList(new PushMessage[]{message}));
                    ReportUtil.reportRrpcReceive(bizId, pushPacket, true, true);
                } else {
                    // ack status: 2 repeated, -1 empty message, 0 rejected
                    if (PikeRrpcPushStatus.Repeat.equals(status)) {
                        ack.status = 2;
                    } else if (PikeRrpcPushStatus.Message_NULL.equals(status)) {
                        ack.status = -1;
                    } else {
                        ack.status = 0;
                    }
                    ReportUtil.reportRrpcReceive(bizId, pushPacket, false, true);
                }
            } finally {
                // the ack is always sent back, whatever the outcome
                ack.bizId = bizId;
                ack.messageId = messageId;
                // Because this runs in finally, topic info is updated and the ack is sent even
                // when the callback throws, and the exception then still propagates.
                if (PikeCoreConfig.syncTopicEnabled) {
                    client.syncManager.updateTopicInfo(bizId, pushPacket.topic, pushPacket.topicSeq);
                }
                if (PikeCoreConfig.reliableSendEnabled) {
                    client.sendAckReliably(ack);
                } else {
                    client.sendAck(ack);
                }
            }
        }
    }
}
