package com.dianping.nvtunnelkit.exception;

/** A request could not be sent through the tunnel. */
public class SendException extends Exception {
    public SendException() {
        super("send failed");
    }

    public SendException(String message) {
        super(message);
    }
}
