/*
 * Receiver of push-message batches, with one method per stage: sent, confirmed and received.
 * RrpcRequestHandler delivers accepted RRPC pushes through onMessageConfirmed.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.message.PushMessage;

import java.util.List;

public interface MessageCallback {
    void onMessageSent(List<PushMessage> list);

    void onMessageConfirmed(List<PushMessage> list);

    void onMessageReceived(List<PushMessage> list);
}
