package com.dianping.sdk.pike.message;

/** A message a business sends up under a topic. */
public class PikeSendMessage extends MessageBase {
    public String topic;
    public byte[] content;
}
