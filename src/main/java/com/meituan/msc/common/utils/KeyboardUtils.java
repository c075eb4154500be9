/*
 * Asks the system input method manager to show the soft keyboard for a view, and does nothing when
 * the view, context or manager is missing.
 */
package com.meituan.msc.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard calls.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Shows the soft keyboard for the focused view. */
    public static void showSoftInput(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as one the user did not explicitly make.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
