/*
 * Logs each change of the system accessibility state, using the hosting login activity only to
 * read the localized open and closed labels that go into the log line.
 */
package com.meituan.passport;

import android.view.accessibility.AccessibilityManager;

import com.dianping.networklog.Logan;
import com.sankuai.kga.R;

public final class AccessibilityListener implements AccessibilityManager.AccessibilityStateChangeListener {

    /**
     * 外部Activity
     */
    public final LoginActivity activity;

    public AccessibilityListener(final LoginActivity context) {
        this.activity = context;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        final String START = activity.getResources().getString(R.string.passport_accessibility_open);
        final String CLOSED = activity.getResources().getString(R.string.passport_accessibility_close);
        // Both labels are read from resources on every callback, so the message follows the
        // current locale.
        Logan.w("LoginActivity-->, Accessibility mode is " + (enabled ? START : CLOSED), 3);
    }
}
