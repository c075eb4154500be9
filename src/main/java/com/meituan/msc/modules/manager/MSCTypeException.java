/*
 * Unchecked exception that carries a message, a cause or both. Loading the class passes a fixed id
 * to PaladinReporter.reportId.
 */
package com.meituan.msc.modules.manager;

public class MSCTypeException extends RuntimeException {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8719396256029142691L);
    }

    public MSCTypeException(String message) {
        super(message);
    }

    public MSCTypeException(Throwable cause) {
        super(cause);
    }

    public MSCTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
