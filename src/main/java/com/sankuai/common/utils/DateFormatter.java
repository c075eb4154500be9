/*
 * Formats dates with one fixed pattern in Locale.US, making a new SimpleDateFormat on each call
 * because that class cannot be shared across threads.
 */
package com.sankuai.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Thread-safe date formatting with one pattern. */
public final class DateFormatter {
    private final String pattern;

    public DateFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String format(Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
