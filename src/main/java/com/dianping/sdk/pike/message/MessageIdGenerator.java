/*
 * One shared instance hands out ids by delegating every call to PikeUtils.nextId; it keeps no
 * state of its own.
 */
package com.dianping.sdk.pike.message;

import com.dianping.sdk.pike.util.PikeUtils;

/** Ids of the messages the client sends. */
public final class MessageIdGenerator {
    private static final MessageIdGenerator INSTANCE = new MessageIdGenerator();

    public static MessageIdGenerator getInstance() {
        return INSTANCE;
    }

    public String nextId() {
        return PikeUtils.nextId();
    }
}
