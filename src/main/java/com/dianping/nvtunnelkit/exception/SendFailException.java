package com.dianping.nvtunnelkit.exception;

/** Writing a request into the tunnel failed. */
public class SendFailException extends SendException {
    public SendFailException() {
        super("send fail");
    }

    public SendFailException(String message) {
        super(message);
    }
}
