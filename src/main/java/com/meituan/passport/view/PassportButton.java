/*
 * Login button whose clicks all enter through one router installed at construction; the click
 * action and the before and after listeners are kept in fields for that router to read.
 * bindMobileInput keeps the button's enabled state in step with whether a mobile number field
 * holds text.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.passport.ClickRouter;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Button of the login pages: a click runs the before-listener, the click action and the
 * after-listener in that order (ClickRouter kind 6).
 */
public class PassportButton extends AppCompatButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View.OnClickListener clickListener;
    public View.OnClickListener beforeClickListener;
    public View.OnClickListener afterClickListener;

    public PassportButton(Context context) {
        this(context, null);
    }

    public PassportButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super.setOnClickListener so the router is the single click entry; pages plug in
        // through setClickAction and the before and after setters.
        super.setOnClickListener(new ClickRouter(this, 6));
    }

    public void setClickAction(final ClickAction action) {
        // A null action clears the listener; otherwise the action is wrapped so it can be called
        // like any OnClickListener.
        this.clickListener = action == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onClick(v);
            }
        };
    }

    /** The button is enabled while the mobile input holds a number. */
    public void bindMobileInput(final PassportMobileInputViewV2 input) {
        if (input == null || input.mobileEditText == null) {
            return;
        }
        // Sets the initial state from the current text because the watcher only fires on later
        // changes; each call adds one more watcher, so binding twice leaves two.
        setEnabled(input.mobileEditText.getText() != null && input.mobileEditText.getText().length() > 0);
        input.mobileEditText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                setEnabled(s != null && s.length() > 0);
            }
        });
    }

    public void setBeforeClickListener(View.OnClickListener listener) {
        this.beforeClickListener = listener;
    }

    public void setAfterClickListener(View.OnClickListener listener) {
        this.afterClickListener = listener;
    }
}
