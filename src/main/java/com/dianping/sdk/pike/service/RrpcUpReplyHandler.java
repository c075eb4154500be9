/*
 * Handles the server's success reply to an rrpc up message for a RawClient. It logs at debug level
 * and reports a sync monitoring event with the reply's biz id and status, plus the client's
 * channel, login, background and ack-queue state.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.handler.callback.PacketHandler;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.RrpcMessageUpReplyNewBean;
import com.dianping.sdk.pike.util.MonitorReporter;

import dianping.com.nvlinker.NVLinker;

/**
 * 处理服务端下行的 108 指令
 */
public final class RrpcUpReplyHandler extends PacketHandler {
    public final RawClient client;

    public RrpcUpReplyHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onSuccess(Packet packet) {
        RrpcMessageUpReplyNewBean bean = (RrpcMessageUpReplyNewBean) packet;
        PikeLog.debug(client.tag, "reply rrpc message new 108 success");
        // The status is passed as a string where AckConfirmHandler passes the offset, and the
        // topic argument is empty.
        MonitorReporter.reportSyncEvent(6, 107,
                bean.bizId,
                "",
                String.valueOf(bean.status),
                1,
                "receive rrpc user ack success 108", client.getChannelState(),
                client.clientState, NVLinker.isAppBackground(), client.options.getAppId(),
                PikeCoreConfig.ackMode, client.ackQueue.size());

    }
}
