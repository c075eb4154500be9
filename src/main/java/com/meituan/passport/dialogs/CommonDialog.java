/*
 * Adds a builder that copies the message, button texts and listeners into a new dialog; no title
 * is set, so only the message and buttons show. The positive listener is also stored in listener
 * and buttonClickListener, so code reading any of the three names gets the same object.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/** Two-button dialog of the one-key login result (retry / other login / cancel). */
public class CommonDialog extends ButtonDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The first button's listener, as the click dispatchers read it. */
    public View.OnClickListener listener;
    public View.OnClickListener buttonClickListener;

    /** Builder; CommonDialogBuilder is the same builder under the name other pages use. */
    public static class Builder {
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public View.OnClickListener positiveListener;
        public View.OnClickListener negativeListener;

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener l) {
            this.positiveListener = l;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener l) {
            this.negativeListener = l;
            return this;
        }

        /**
         * Each build makes a new dialog and the builder keeps its values, so one builder can
         * produce several dialogs with the same settings; cancel on outside touch keeps its
         * default of true.
         */
        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.message = message;
            dialog.positiveText = positiveText;
            dialog.negativeText = negativeText;
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            dialog.listener = positiveListener;
            dialog.buttonClickListener = positiveListener;
            return dialog;
        }
    }

    /**
     * Adds no members; its build still returns a CommonDialog.
     */
    public static class CommonDialogBuilder extends Builder {
    }
}
