/*
 * Builds the Snackbar's view in code: a horizontal, vertically centred bar with a coloured
 * background and one white 14sp TextView. Callers find the TextView through getMessageView or
 * R.id.snackbar_text.
 */
package com.sankuai.meituan.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.kga.R;

/**
 * The Snackbar's view: a dark rounded bar holding the message (R.id.snackbar_text).
 */
public class SnackbarLayout extends LinearLayout {
    private final TextView messageView;

    public SnackbarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xE6333333);
        // 12dp is turned into pixels for this screen, e.g. 24 px at density 2, and used on all
        // four sides of the message.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        messageView = new TextView(context);
        messageView.setId(R.id.snackbar_text);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(padding, padding, padding, padding);
        // The message wraps its text, so the bar's width follows the message length.
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getMessageView() {
        return messageView;
    }
}
