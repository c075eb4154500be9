/*
 * Checks a condition and, when it is false, logs an AssertionError carrying the message through
 * ReactSoftException instead of throwing, so the caller carries on.
 */
package com.meituan.msc.jse.bridge;

/**
 * Assertions that report instead of crashing.
 */
public final class SoftAssertions {
    private SoftAssertions() {
    }

    public static void assertCondition(boolean condition, String message) {
        if (!condition) {
            ReactSoftException.logSoftException("SoftAssertions", new AssertionError(message));
        }
    }
}
