/*
 * Thrown when a requested native view cannot be found; it is an IllegalViewOperationException, so
 * handlers for that type also catch it.
 */
package com.meituan.msc.uimanager;

import com.meituan.android.paladin.PaladinReporter;

/**
 * 找不到对应NativeView时抛出的异常
 */
public class NoSuchNativeViewException extends IllegalViewOperationException {
    static {
        PaladinReporter.reportId(-4347037472272532114L);
    }

    public NoSuchNativeViewException(String message) {
        super(message);
    }
}
