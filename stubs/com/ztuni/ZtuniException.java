/* Plain stand-in for the China Unicom SDK's error. */
package com.ztuni;

public class ZtuniException extends Exception {
    private final int code;

    public ZtuniException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
