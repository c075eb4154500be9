/*
 * Implementers supply onRetry; retry is a default that forwards the record to it unchanged.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.service.PacketSendRecord;

/** Sends a record again. */
public interface RetryDelegate {
    void onRetry(PacketSendRecord record);

    default void retry(PacketSendRecord record) {
        onRetry(record);
    }
}
