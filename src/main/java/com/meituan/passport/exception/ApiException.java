package com.meituan.passport.exception;

/**
 * An error reply of the passport server: its code, type and data (JSON text), with an extra
 * message the client may attach.
 */
public class ApiException extends Exception {
    public final int code;
    public final String type;
    /** The server's message (also getMessage()). */
    public final String message;
    public String data;
    private String extraMessage;

    public ApiException(String message, int code, String type) {
        super(message);
        this.message = message;
        this.code = code;
        this.type = type;
    }

    public ApiException(String message, Throwable cause, int code, String type) {
        super(message, cause);
        this.message = message;
        this.code = code;
        this.type = type;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    /** The message with the extra message after it, when there is one. */
    public String getAllMessage() {
        String message = getMessage() == null ? "" : getMessage();
        return extraMessage == null || extraMessage.isEmpty() ? message : message + " " + extraMessage;
    }
}
