/*
 * Callback for the operator bind page that keeps the fragment's check box in step with clicks and,
 * on a string result, ticks the box and starts binding the current phone.
 */
package com.meituan.passport.bindphone;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import com.meituan.passport.StringCallback;

public final class OperatorCheckCallback implements StringCallback {

    public final BindPhoneOperatorFragment fragment;

    @Override
    public final void onViewClicked(View view) {
        final boolean selected = fragment.checkBox != null && fragment.checkBox.isChecked();
        // A CompoundButton toggles itself, so only clicks on other views flip the box and send an
        // accessibility click event.
        if (!(view instanceof CompoundButton)) {
            fragment.setCheckBoxChecked(fragment.checkBox, !selected);
            fragment.checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
    }

    @Override
    public final void onStringResult(@NonNull String result) {
        if (fragment.checkBox != null) {
            fragment.setCheckBoxChecked(fragment.checkBox, true);
        }
        // Binding goes ahead even when checkBox is null.
        BindPhoneOperatorFragment.bindCurrentPhone(fragment);
    }

    public OperatorCheckCallback(final BindPhoneOperatorFragment fragment) {
        this.fragment = fragment;
    }
}
