package com.dianping.sdk.pike.message;

/** An rrpc push handed to a business; rrpcId names the session its reply must go to. */
public class PushMessage extends MessageBase {
    public String rrpcId;
    public byte[] content;
}
