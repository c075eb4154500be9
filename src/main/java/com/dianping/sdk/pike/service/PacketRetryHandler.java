/*
 * Handles a retry by posting work to the client, where the record's packet, if present, is told it
 * is being retried and the whole record is then resent.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.RetryDelegate;
import com.dianping.sdk.pike.packet.RetryablePacket;

public final class PacketRetryHandler implements RetryDelegate {
    public final RawClient client;

    public PacketRetryHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onRetry(final PacketSendRecord record) {
        client.post(new Runnable() {
            @Override
            public void run() {
                RetryablePacket packet = record.packet;
                if (packet != null) {
                    packet.onSendRetry();
                }

                // The resend runs even when the record carries no packet.
                client.resend(record);
            }
        });
    }
}
