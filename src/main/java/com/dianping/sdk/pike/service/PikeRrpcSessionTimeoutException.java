package com.dianping.sdk.pike.service;

/** The business did not answer an rrpc push in time. */
public class PikeRrpcSessionTimeoutException extends Exception {
    public final String rrpcId;

    public PikeRrpcSessionTimeoutException(String rrpcId) {
        super("rrpc session timeout, rrpcId: " + rrpcId);
        this.rrpcId = rrpcId;
    }
}
