/*
 * Carries extra fields (layoutId, style, closeListener, actionListener) beside the base dialog
 * fields. Both builders copy their values into a new dialog on build and also store the first
 * button's listener in clickListener and listener. The two builders differ: ConfirmDialogBuilder
 * sets no title but applies its cancelable flag, while Builder copies a title and leaves
 * cancelable at the fragment default.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.passport.listener.ActionListener;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Confirm dialog of the passport pages. It is built by one of two builders whose vocabularies the
 * pages use (primary/positive/confirm/right = first button, secondary/negative/cancel/left =
 * second button).
 */
public class ConfirmDialog extends ButtonDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The first button's listener, as the click dispatchers read it. */
    public View.OnClickListener clickListener;
    public View.OnClickListener listener;
    public ActionListener actionListener;
    public View.OnClickListener closeListener;
    public int layoutId;
    public int style;

    /** Builder of the bind-phone and rebind pages. */
    public static class ConfirmDialogBuilder {
        public CharSequence message;
        public CharSequence confirmText;
        public CharSequence cancelText;
        public View.OnClickListener confirmListener;
        public View.OnClickListener cancelListener;
        public View.OnClickListener closeListener;
        public int type;
        public int layoutId;
        /**
         * True for a new or reset builder; only applyCommonSettings (and enableCustomLayout
         * through it) clears it.
         */
        public boolean cancelable = true;

        public static ConfirmDialogBuilder create() {
            return new ConfirmDialogBuilder();
        }

        public static ConfirmDialogBuilder newBuilder() {
            return new ConfirmDialogBuilder();
        }

        /**
         * Returns every field to the value a new builder has, so a reused builder carries no text,
         * listener or layout from the previous dialog.
         */
        public ConfirmDialogBuilder reset() {
            message = null;
            confirmText = null;
            cancelText = null;
            confirmListener = null;
            cancelListener = null;
            closeListener = null;
            type = 0;
            layoutId = 0;
            cancelable = true;
            return this;
        }

        public ConfirmDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setContent(CharSequence message) {
            return setMessage(message);
        }

        /**
         * The positive/primary setters write confirmText (first button) and the negative/secondary
         * setters write cancelText (second button); aliases share a field, so the later call wins.
         */
        public ConfirmDialogBuilder setPositiveText(CharSequence text) {
            this.confirmText = text;
            return this;
        }

        public ConfirmDialogBuilder setPrimaryText(CharSequence text) {
            return setPositiveText(text);
        }

        public ConfirmDialogBuilder setNegativeText(CharSequence text) {
            this.cancelText = text;
            return this;
        }

        public ConfirmDialogBuilder setSecondaryText(CharSequence text) {
            return setNegativeText(text);
        }

        public ConfirmDialogBuilder setPositiveListener(View.OnClickListener l) {
            this.confirmListener = l;
            return this;
        }

        public ConfirmDialogBuilder setPrimaryListener(View.OnClickListener l) {
            return setPositiveListener(l);
        }

        public ConfirmDialogBuilder setNegativeListener(View.OnClickListener l) {
            this.cancelListener = l;
            return this;
        }

        public ConfirmDialogBuilder setSecondaryListener(View.OnClickListener l) {
            return setNegativeListener(l);
        }

        /**
         * Sets closeListener only; the second button's listener is set through setNegativeListener
         * or setSecondaryListener.
         */
        public ConfirmDialogBuilder setCancelListener(View.OnClickListener l) {
            this.closeListener = l;
            return this;
        }

        /**
         * setStyle and setButtonMode both write type, which build copies into the dialog's style.
         */
        public ConfirmDialogBuilder setStyle(int style) {
            this.type = style;
            return this;
        }

        public ConfirmDialogBuilder setButtonMode(int mode) {
            return setStyle(mode);
        }

        public ConfirmDialogBuilder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public ConfirmDialogBuilder setLayoutRes(int layoutId) {
            return setLayout(layoutId);
        }

        /** Common settings of the custom-layout dialogs: not cancelable by back. */
        public ConfirmDialogBuilder applyCommonSettings() {
            this.cancelable = false;
            return this;
        }

        /**
         * Only clears cancelable; it does not set layoutId, which setLayout or setLayoutRes does.
         */
        public ConfirmDialogBuilder enableCustomLayout() {
            return applyCommonSettings();
        }

        /**
         * Each call makes a new dialog from the current values; setCancelable runs here so the
         * fragment flag is in place before the dialog is shown.
         */
        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.message = message;
            dialog.positiveText = confirmText;
            dialog.negativeText = cancelText;
            dialog.positiveListener = confirmListener;
            dialog.negativeListener = cancelListener;
            dialog.clickListener = confirmListener;
            dialog.listener = confirmListener;
            dialog.closeListener = closeListener;
            dialog.layoutId = layoutId;
            dialog.style = type;
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    /** Builder of the account help dialog (title, left/right buttons, close). */
    public static class Builder {
        /**
         * The fields are public and assigned directly after newBuilder; the right button becomes
         * the first (positive) button and the left one the second.
         */
        public CharSequence title;
        public CharSequence message;
        public CharSequence rightButtonText;
        public View.OnClickListener rightButtonListener;
        public CharSequence leftButtonText;
        public View.OnClickListener leftButtonListener;
        public View.OnClickListener closeListener;
        public int styleType;
        public int layoutId;

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * No setCancelable call here, so the dialog stays cancelable as in the fragment default,
         * and the title is copied, which ConfirmDialogBuilder never does.
         */
        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.title = title;
            dialog.message = message;
            dialog.positiveText = rightButtonText;
            dialog.positiveListener = rightButtonListener;
            dialog.negativeText = leftButtonText;
            dialog.negativeListener = leftButtonListener;
            dialog.clickListener = rightButtonListener;
            dialog.listener = rightButtonListener;
            dialog.closeListener = closeListener;
            dialog.style = styleType;
            dialog.layoutId = layoutId;
            return dialog;
        }
    }
}
