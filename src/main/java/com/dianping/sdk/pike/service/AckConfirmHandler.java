/*
 * Handles the server's reply to an ack confirm request. On success it logs the reply command and
 * reports a sync monitoring event carrying the reply's biz id, topic and offset, whether the topic
 * is flagged no-swim-lane, and the client's channel, login, background and ack-queue state. On
 * failure it only logs.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.handler.callback.PacketHandler;
import com.dianping.sdk.pike.packet.AckConfirmReplyNewBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.util.MonitorReporter;

import dianping.com.nvlinker.NVLinker;

/**
 * 处理 ack 确认回执
 */
public final class AckConfirmHandler extends PacketHandler {
    public final RawClient client;

    public AckConfirmHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onSuccess(Packet packet) {
        AckConfirmReplyNewBean ackConfirmReplyNewBean = (AckConfirmReplyNewBean) packet;
        // Any exception from logging or reporting is swallowed here, so a monitoring problem does
        // not escape the packet callback.
        try {
            PikeLog.debug(client.tag, "sync ack new confirm success:" + ackConfirmReplyNewBean.command());
            Boolean setNoSwimLaneOfTopicInBiz = client.noSwimLaneByTopic.get(ackConfirmReplyNewBean.topicName);
            // A topic missing from noSwimLaneByTopic counts as false; the null check keeps a
            // missing entry from unboxing a null Boolean.
            boolean consumeNoSwimLane = setNoSwimLaneOfTopicInBiz != null && setNoSwimLaneOfTopicInBiz;
            MonitorReporter.reportSyncEvent(4, 106,
                    ackConfirmReplyNewBean.bizId, ackConfirmReplyNewBean.topicName,
                    String.valueOf(ackConfirmReplyNewBean.offset), consumeNoSwimLane ? 1 : 0,
                    "send 106 ack success",
                    client.getChannelState(), client.clientState, NVLinker.isAppBackground(), client.options.getAppId(),
                    PikeCoreConfig.ackMode, client.ackQueue.size());
        } catch (Throwable throwable) {
            //ignore
        }
    }

    @Override
    public final void onFailure(int statusCode) {
        // The status code is not used; the failure is only logged.
        PikeLog.log(client.tag, "ack confirm new 105 fail");
    }
}
