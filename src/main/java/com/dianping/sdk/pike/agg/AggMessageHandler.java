/*
 * Turns a fetch reply packet into an AggMessage and hands it to one receiver chosen by bizId and
 * channel. handle first records the reply's pull time and raw message count on the shared
 * PikeAggClient, where MessageSendCallback later reads them to pick the next pull delay. It then
 * copies the reply fields, keeps only bodies with content, and looks up the receiver. Wherever the
 * patch redirect reports support for a step, the dispatched call runs instead of that step's local
 * code.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.util.LiveConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.MessageBody;
import com.dianping.sdk.pike.packet.MessageFetchReplyBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.util.StringUtils;

import java.util.Collection;
import java.util.List;

public final class AggMessageHandler extends BaseHandler {
    public final PikeAggClient client;

    public AggMessageHandler(PikeAggClient client) {
        this.client = client;
    }

    @Override
    public final void handle(Packet packet) {
        // Any packet that is not a MessageFetchReplyBean makes this cast throw ClassCastException.
        MessageFetchReplyBean bean = (MessageFetchReplyBean) packet;
        client.pullTime = bean.pullTime;

        Collection<MessageBody> messages = bean.messages;
        // A null list counts as zero. This is the raw size, so bodies skipped below for empty
        // content still count toward the next pull delay.
        client.messageCount = messages != null ? messages.size() : 0;

        Object[] args = {bean};
        ChangeQuickRedirect redirect = PikeAggClient.changeQuickRedirect;
        if (PatchProxy.isSupport(args, client, redirect, 9424009)) {
            PatchProxy.accessDispatch(args, client, redirect, 9424009);
        } else {
            AggMessage aggMessage = new AggMessage();
            aggMessage.bizId = bean.bizId;
            aggMessage.channel = bean.channel;
            aggMessage.msgId = bean.msgId;
            aggMessage.tag = bean.tag;
            aggMessage.pendingCount = bean.pendingCount;
            aggMessage.ackCount = bean.ackCount;
            aggMessage.pullTime = bean.pullTime;
            aggMessage.version = bean.version;
            Collection<MessageBody> bodies = bean.messages;
            if (bodies != null && !bodies.isEmpty()) {
                for (MessageBody body : bean.messages) {
                    String content = body.content;
                    // bodies without content are skipped
                    if (content != null && !content.isEmpty()) {
                        PikeAggMessage item = new PikeAggMessage();
                        item.bizId = bean.bizId;
                        item.messageId = body.msgId;
                        item.content = body.content;
                        aggMessage.messages.add(item);
                        // Ids are space separated with a trailing space, e.g. ids 7 and 9 give "7
                        // 9 ".
                        aggMessage.summary.append(item.messageId).append(" ");
                    }
                }
            }

            // Same key form JoinTask registers under, e.g. bizId "b" and channel "c" give "b_c".
            String key = bean.bizId + "_" + bean.channel;
            Object[] keyArgs = {key};
            ChangeQuickRedirect keyRedirect = PikeAggClient.changeQuickRedirect;
            AggMessage.MessageCallback receiver;
            if (PatchProxy.isSupport(keyArgs, client, keyRedirect, 13539643)) {
                receiver = (AggMessage.MessageCallback) PatchProxy.accessDispatch(keyArgs, client, keyRedirect, 13539643);
            } else if (LiveConfigManager.getInstance().isReceiverShareEnabled()) {
                // JoinTask registered the receiver in the shared AggReceiverManager
                receiver = AggReceiverManager.getLatestReceiver(key);
            } else if (!StringUtils.isEmpty(key)) {
                // the most recently registered receiver gets the message
                List list = (List) client.receivers.get(key);
                if (list != null && !list.isEmpty()) {
                    // The last element is the most recently added receiver, so earlier receivers
                    // on the same key get nothing.
                    receiver = (AggMessage.MessageCallback) list.get(list.size() - 1);
                } else {
                    receiver = null;
                }
            } else {
                receiver = null;
            }
            // With no receiver found, the built message is dropped.
            if (receiver != null) {
                receiver.onMessage(aggMessage);
            }
        }
    }
}
