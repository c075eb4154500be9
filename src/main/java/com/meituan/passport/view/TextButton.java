/*
 * Routes clicks to a replaceable ClickAction through one listener installed at construction.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.passport.clickaction.ClickAction;

/** A text that acts as a button (for example "send code"); a click runs its click action. */
public class TextButton extends AppCompatTextView {
    public ClickAction clickAction;

    public TextButton(Context context) {
        this(context, null);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also checks isClickable, so a performClick while the view is marked unclickable
                // does nothing; a null action does nothing either.
                if (clickAction != null && isClickable()) {
                    clickAction.onClick(v);
                }
            }
        });
    }

    /**
     * Replaces any earlier action; null turns off the click.
     */
    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }
}
