/*
 * A name/value pair used to sign a header and then set it on the outgoing request.
 */
package com.meituan.android.mss.net;

/**
 * A request header as SignatureGenerator reads it.
 */
public final class SignHeader {
    private final String name;
    private final String value;

    public SignHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
