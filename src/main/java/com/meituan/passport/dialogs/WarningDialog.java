/*
 * Builds a one-button warning on top of ButtonDialogFragment; build copies the Builder's public
 * fields into a new dialog.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/** One-button warning (for example "please call customer service"). */
public class WarningDialog extends ButtonDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View.OnClickListener okListener;

    public static class Builder {
        public CharSequence message;
        public CharSequence positiveButton;
        public View.OnClickListener listener;

        public static Builder newBuilder() {
            return new Builder();
        }

        public WarningDialog build() {
            WarningDialog dialog = new WarningDialog();
            dialog.message = message;
            dialog.positiveText = positiveButton;
            dialog.positiveListener = listener;
            // The same listener goes into both positiveListener and okListener, and a null
            // listener leaves both null.
            dialog.okListener = listener;
            return dialog;
        }
    }
}
