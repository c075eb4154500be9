/*
 * RuntimeException subclass with message, cause and message-plus-cause constructors. Loading the
 * class calls PaladinReporter.reportId with a fixed id.
 */
package com.meituan.msc.modules.manager;

public class MSCRuntimeException extends RuntimeException {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6725337011727827285L);
    }

    public MSCRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public MSCRuntimeException(String message) {
        super(message);
    }

    public MSCRuntimeException(Throwable cause) {
        super(cause);
    }
}
