package com.meituan.passport.clickaction;

/** Wraps raw values into parameter holders; null becomes an empty string. */
public final class ValueUtils {
    private ValueUtils() {
    }

    public static ClickActionFactory<String> sanitize(String value) {
        return ClickActionFactory.create(value == null ? "" : value);
    }
}
