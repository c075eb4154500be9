/*
 * Runnable that closes an RRPC session and then sends the message ack. The rrpcId, held in the
 * field named topic, looks up the session in the client's rrpcSessions. When topic recording is
 * on, the session's topic, topic sequence and the current time are copied onto the ack. The
 * session is then removed, its message id is copied onto the ack, its timeout message is cancelled
 * and it is finished. The ack is sent with retries and a timeout when reliable send is enabled,
 * and sent once otherwise.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.packet.MessageAckPacket;
import com.meituan.robust.PatchProxy;

public final class RrpcCleanupTask implements Runnable {
    public final RawClient client;
    public final MessageAckPacket packet;
    public final String topic;

    public RrpcCleanupTask(RawClient rawClient, String rrpcId, MessageAckPacket ackPacket) {
        this.client = rawClient;
        this.topic = rrpcId;
        this.packet = ackPacket;
    }

    @Override
    public final void run() {
        if (PikeCoreConfig.recordTopicEnabled && StringUtils.isNotEmpty(this.topic)) {
            PikeLogger.info(this.client.logTag, "record topic info, rrpcId:" + this.topic);
            // This is a get, not a remove, so the session is still in the map for the removal step
            // below.
            RrpcSession session = this.client.rrpcSessions.get(this.topic);
            if (session != null) {
                MessageAckPacket ackPacket = this.packet;
                ackPacket.topic = session.topic;
                ackPacket.topicSeq = session.topicSeq;
                ackPacket.timestamp = System.currentTimeMillis();
            }
        }
        Object[] args = {this.topic, this.packet};
        if (PatchProxy.isSupport(args, this.client, RawClient.changeQuickRedirect, 16048321)) {
            PatchProxy.accessDispatch(args, this.client, RawClient.changeQuickRedirect, 16048321);
        } else {
            this.client.checkThread();
            // An empty rrpcId skips the whole session step, but the ack is still sent below.
            if (!StringUtils.isEmpty(this.topic)) {
                RrpcSession session = this.client.rrpcSessions.remove(this.topic);
                if (session == null) {
                    PikeLogger.error(this.client.logTag, "rrpc session is null, rrpcId: " + this.topic);
                } else {
                    // the session is answered: stop its timeout and release it
                    this.packet.messageId = session.messageId;
                    this.client.syncManager.onRrpcSessionFinished(session);
                    // Removing messages with the session's timeoutWhat cancels the delayed timeout
                    // that RrpcRequestHandler queued on this same handler.
                    this.client.getHandler().removeMessages(session.timeoutWhat);
                    session.finish(true);
                }
            }
        }
        if (PikeCoreConfig.reliableSendEnabled) {
            this.client.sendWithTimeout(this.packet, PikeCoreConfig.reliableSendRetryCount, PikeCoreConfig.reliableSendTimeout, null);
        } else {
            RawClient.sendMessageAck(this.client, this.packet);
        }
    }
}
