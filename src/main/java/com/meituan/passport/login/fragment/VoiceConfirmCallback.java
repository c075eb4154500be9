/*
 * Confirmation listener for the voice-code dialog; on confirm it tells the
 * DynamicAccountLoginFragment to send the voice code.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.dialogs.VoiceConfirmDialogFragment.VoiceConfirmListener;

public final class VoiceConfirmCallback implements VoiceConfirmListener {
    public final DynamicAccountLoginFragment fragment;

    @Override
    public final void onConfirm() {
        this.fragment.sendVoiceCode();
    }

    public VoiceConfirmCallback(DynamicAccountLoginFragment dynamicAccountLoginFragment) {
        this.fragment = dynamicAccountLoginFragment;
    }
}
