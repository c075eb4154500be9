/*
 * Handles rrpc messages pushed down by the server for a biz id. It looks up the biz's receiver,
 * informs the consume-ack manager, turns the message list into PikeMessage objects, delivers them,
 * reports monitoring and replies with an rrpc ack. Topics flagged in noSwimLaneByTopic switch to a
 * mode where contents are not delivered: the receiver gets a single marker message and consumed
 * offsets are not recorded. All errors inside the handling are swallowed.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import android.text.TextUtils;

import com.dianping.sdk.pike.handler.callback.PacketHandler;
import com.dianping.sdk.pike.message.MessageBase;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.PikeMessageDownReplyTopicMessage;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.util.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 处理服务端下行的 rrpc 消息
 */
public final class RrpcDownReplyHandler extends PacketHandler {
    public final RawClient client;

    public RrpcDownReplyHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onSuccess(Packet packet) {
        RrpcMessageDownReplyNewBean bean = (RrpcMessageDownReplyNewBean) packet;
        RawClient client = this.client;
        boolean consumeNoSwimLane = false;
        Object[] params = {bean};
        ChangeQuickRedirect redirect = RawClient.changeQuickRedirect;
        if (PatchProxy.isSupport(params, client, redirect, 11087215)) {
            PatchProxy.accessDispatch(params, client, redirect, 11087215);
        } else if (bean != null && !TextUtils.isEmpty(bean.bizId)) {
            try {
                String bizId = bean.bizId;
                MessageReceiver receiver = client.clientRegistry.getReceiver(bizId);
                if (receiver != null) {
                    Boolean noSwimLane = client.noSwimLaneByTopic.get(bean.topicName);
                    if (noSwimLane != null && noSwimLane) {
                        consumeNoSwimLane = true;
                    }
                    // The consume-ack manager is told about every packet that has a registered
                    // receiver, including packets with an empty list.
                    client.consumeAckManager.onRrpcMessage(bean, consumeNoSwimLane);
                    List<PikeMessageDownReplyTopicMessage> messageList = bean.messageList;
                    if (messageList != null && !messageList.isEmpty()) {
                        ArrayList<MessageBase> messages = new ArrayList<>();
                        String messageId = bean.messageId;
                        HashSet<String> keyNames = new HashSet<>();
                        HashSet<Integer> offsets = new HashSet<>();
                        for (PikeMessageDownReplyTopicMessage message : bean.messageList) {
                            if (message != null) {
                                if (consumeNoSwimLane && !TextUtils.isEmpty(message.keyName)) {
                                    keyNames.add(message.keyName);
                                }
                                // Offsets go into a set, so a repeated offset is recorded once.
                                offsets.add(message.offset);
                                // Messages with null content still count for offsets but are not
                                // delivered. Every delivered message shares the bean's messageId.
                                if (!consumeNoSwimLane && message.content != null) {
                                    PikeMessage pikeMessage = new PikeMessage();
                                    pikeMessage.messageId = messageId;
                                    pikeMessage.bizId = bizId;
                                    pikeMessage.body = message.content;
                                    messages.add(pikeMessage);
                                }
                            }
                        }
                        if (consumeNoSwimLane) {
                            // In no-swim-lane mode the receiver gets one body-less marker carrying
                            // the message id and biz id instead of the contents.
                            MessageBase marker = new PikeMessage();
                            marker.messageId = messageId;
                            marker.bizId = bizId;
                            messages.add(marker);
                        }
                        // The receiver gets an empty list when every message in normal mode has
                        // null content or is null.
                        receiver.onMessages(messages);
                        MonitorReporter.reportRrpcMessage(bizId, bean, true);
                        // The ack is sent after delivery, and offsets are recorded only in normal
                        // mode. Example: messages with offsets 5, 6 and 6 record the offsets {5,
                        // 6}.
                        client.replyRrpcAck(bean, bizId, consumeNoSwimLane);
                        if (!consumeNoSwimLane) {
                            client.recordConsumedOffsets(bean, bizId, offsets);
                        }
                    } else {
                        // An empty or missing list is still acked.
                        client.replyRrpcAck(bean, bizId, consumeNoSwimLane);
                    }
                } else {
                    // Without a receiver nothing is delivered or acked; the packet is only
                    // reported with false.
                    MonitorReporter.reportRrpcMessage(bizId, bean, false);
                }
            } catch (Throwable throwable) {
                //ignore
            }
        }
    }
}
