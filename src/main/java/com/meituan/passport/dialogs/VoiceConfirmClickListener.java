/*
 * Dialog click handler bound to a VoiceConfirmDialogFragment and a phone string: a click notifies
 * the fragment's confirm listener and reports the click tagged with that phone string.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.robust.PatchProxy;

public final class VoiceConfirmClickListener implements DialogInterface.OnClickListener {

    public final VoiceConfirmDialogFragment fragment;

    public final String phone;

    /**
     * The button index is ignored, so every click calls onConfirm on the fragment's listener when
     * one is set and then logs the click. A PatchProxy replacement skips both.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VoiceConfirmDialogFragment voiceConfirmDialogFragment = this.fragment;
        String str = this.phone;
        if (PatchProxy.isSupport(new Object[]{str, dialogInterface, new Integer(i)}, voiceConfirmDialogFragment, VoiceConfirmDialogFragment.changeQuickRedirect, 641713)) {
            PatchProxy.accessDispatch(new Object[]{str, dialogInterface, new Integer(i)}, voiceConfirmDialogFragment, VoiceConfirmDialogFragment.changeQuickRedirect, 641713);
            return;
        }
        if (voiceConfirmDialogFragment.listener != null) {
            voiceConfirmDialogFragment.listener.onConfirm();
        }
        BabelLogger.reportClick(str, "接听语音验证码");
    }

    public VoiceConfirmClickListener(VoiceConfirmDialogFragment voiceConfirmDialogFragment, String str) {
        this.fragment = voiceConfirmDialogFragment;
        this.phone = str;
    }
}
