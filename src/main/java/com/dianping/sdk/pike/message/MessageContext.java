package com.dianping.sdk.pike.message;

/** Process-wide message state: the token of the main tunnel's login. */
public final class MessageContext {
    private static final MessageContext INSTANCE = new MessageContext();

    public volatile String token;

    public static MessageContext getInstance() {
        return INSTANCE;
    }
}
