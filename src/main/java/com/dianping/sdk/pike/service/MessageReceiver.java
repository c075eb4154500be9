package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.message.MessageBase;

import java.util.List;

/** Receives the messages the server delivers to a business. */
public interface MessageReceiver {
    void onMessages(List<MessageBase> messages);
}
