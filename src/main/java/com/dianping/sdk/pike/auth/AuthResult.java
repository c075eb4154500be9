package com.dianping.sdk.pike.auth;

import com.dianping.sdk.pike.message.AuthMessage;

/** Outcome of a business's auth: the server's code and message, and what came with it. */
public class AuthResult {
    public int code;
    public String message;
    public AuthMessage extra;
}
