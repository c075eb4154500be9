/*
 * RuntimeException subclass for method-invocation failures, built from a message, a cause or both.
 * Loading the class passes a fixed id to PaladinReporter.reportId.
 */
package com.meituan.msc.modules.manager;

public class MSCMethodInvocationException extends RuntimeException {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-9081550995769934399L);
    }

    public MSCMethodInvocationException(String message) {
        super(message);
    }

    public MSCMethodInvocationException(String message, Throwable cause) {
        super(message, cause);
    }

    public MSCMethodInvocationException(Throwable e) {
        super(e);
    }
}
