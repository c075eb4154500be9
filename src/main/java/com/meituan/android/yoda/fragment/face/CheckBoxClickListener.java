/*
 * Toggles the protocol check box of a FaceProtocolSubFragment when the attached view is clicked,
 * then logs the fragment's request code with the new state.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.monitor.log.YodaLogger;

/**
 * CheckBox click listener
 */
public final class CheckBoxClickListener implements View.OnClickListener {

    public final FaceProtocolSubFragment fragment;

    public CheckBoxClickListener(FaceProtocolSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // setChecked fires any checked-change listener on the box before the log line, so the
        // logged state is the one after the flip.
        fragment.protocolCheckBox.setChecked(!fragment.protocolCheckBox.isChecked());
        YodaLogger.log("FaceSubFrag1", "CheckBox onClick, requestCode = " + fragment.requestCode + ", isChecked = " + fragment.protocolCheckBox.isChecked(), true);
    }

}
