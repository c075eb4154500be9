/*
 * Keeps a context and an optional PrivacyCallback for CalendarProvider. No calendar query is made
 * in this class.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.CalendarProvider;
import com.meituan.android.privacy.interfaces.PrivacyCallback;

/**
 * Default CalendarProvider; the callback hears of the permission outcome.
 */
public final class DefaultCalendarProvider implements CalendarProvider {
    public final Context context;
    public final PrivacyCallback callback;

    public DefaultCalendarProvider(Context context) {
        // The one-argument form stores a null callback.
        this(context, null);
    }

    public DefaultCalendarProvider(Context context, PrivacyCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
