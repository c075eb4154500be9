/*
 * Reply callback for status replies: keyed by the sent packet's request id, priority 0, type taken
 * from StatusReplyBean's command. Each reply is only written to the debug log, and onComplete does
 * nothing.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.packet.BaseSendPacket;
import com.dianping.sdk.pike.packet.StatusReplyBean;

/** The status replies of the aggregated channels: only logged; the sender's callback has them. */
public class PikeSimpleHandler implements RrpcReplyCallback<StatusReplyBean> {

    @Override
    public Class<StatusReplyBean> getReplyClass() {
        return StatusReplyBean.class;
    }

    @Override
    public String getMessageKey(BaseSendPacket basePacket) {
        return basePacket == null ? "" : basePacket.requestId;
    }

    @Override
    public int getPriority(BaseSendPacket basePacket) {
        return 0;
    }

    @Override
    public int getType() {
        return new StatusReplyBean().command();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReply(StatusReplyBean reply) {
        // reply is read without a null check, so callers must pass a decoded reply.
        PikeLog.d("PikeSimpleHandler", "status reply, bizId: " + reply.bizId + ", status: " + reply.status);
    }
}
