package com.meituan.android.privacy.interfaces;

/**
 * Guarded calendar.
 */
public interface CalendarProvider {
}
