/*
 * Receives send acknowledgements and passes each to the client's handleAckSend through runSerial,
 * instead of handling it inside onReceive.
 */
package com.dianping.sdk.pike.service;

import android.support.annotation.NonNull;

import com.dianping.sdk.pike.handler.PacketListener;
import com.dianping.sdk.pike.packet.AckSendBean;

public final class ReplyForwarder implements PacketListener<AckSendBean> {
    private final RawClient client;

    public ReplyForwarder(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onReceive(@NonNull final AckSendBean bean) {
        this.client.runSerial(new Runnable() {
            @Override
            public final void run() {
                client.handleAckSend(bean);
            }
        });
    }
}
