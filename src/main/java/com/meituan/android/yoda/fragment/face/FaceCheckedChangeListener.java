/*
 * Keeps the protocol page in step with its check box. On each change it shows or hides the
 * unchecked tip, enables the start button only while checked, restyles the button when the
 * fragment uses a custom style, and swaps the accessibility descriptions of the button and bubble
 * tip. A PatchProxy patch registered on FaceProtocolSubFragment's redirect replaces the whole
 * body.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;
import android.widget.CompoundButton;

import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class FaceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final FaceProtocolSubFragment fragment;

    public FaceCheckedChangeListener(FaceProtocolSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boolean goes into the patch argument array boxed as a Byte, 1 for checked and 0 for
        // unchecked.
        Object[] args = {fragment, buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = FaceProtocolSubFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1407185)) {
            PatchProxy.accessDispatch(args, null, redirect, 1407185);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift when
            // the box toggles.
            fragment.uncheckedTip.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
            fragment.startButton.setEnabled(isChecked);
            if (fragment.useCustomStyle) {
                fragment.updateButtonStyle(fragment.startButton, isChecked);
            }
            if (isChecked) {
                BaseButton startButton = fragment.startButton;
                // The format string embeds the button's current text, so the description follows
                // whatever label the button shows at this moment.
                startButton.setContentDescription(fragment.getString(R.string.yoda_face_verify_start_content_des, startButton.getText()));
                fragment.bubbleTip.setContentDescription(fragment.getString(R.string.yoda_face_verify_bubble_tip_checked_content_des));
            } else {
                fragment.startButton.setContentDescription(fragment.getString(R.string.yoda_face_start_verify_btn_not_provision_content_des));
                fragment.bubbleTip.setContentDescription(fragment.getString(R.string.yoda_face_verify_bubble_tip_not_check_content_des));
            }
        }
    }

}
