package com.dianping.sdk.pike.message;

/** A message the server delivered to a business. */
public class PikeMessage extends MessageBase {
    public byte[] body;
}
