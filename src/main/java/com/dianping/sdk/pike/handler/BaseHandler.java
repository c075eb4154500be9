/*
 * Lets subclasses write only handle: onReply forwards each reply to it, while completion and reply
 * errors are ignored.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.MessageFetchReplyBean;
import com.dianping.sdk.pike.packet.Packet;

/** A listener of the aggregated fetch replies, handled in handle. */
public abstract class BaseHandler implements ReplyMessageCallback<Packet> {

    public abstract void handle(Packet packet);

    @Override
    public Class<Packet> getReplyClass() {
        // The double cast lets the fetch-reply class stand as Class<Packet>, so replies decode as
        // MessageFetchReplyBean but reach handle typed as Packet.
        return (Class<Packet>) (Class) MessageFetchReplyBean.class;
    }

    @Override
    public String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReply(Packet reply) {
        handle(reply);
    }

    @Override
    public void onReplyError(Packet reply, String errDesc) {
    }
}
