package com.dianping.sdk.pike.message;

import java.util.List;

/** Receives the messages delivered to a business. */
public interface PikeMessageListener {
    void onMessageReceived(List<PikeMessage> messages);
}
