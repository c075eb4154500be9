/*
 * Handles the user's answer to the privacy dialog opened by SplashActivity. On consent it clears
 * the showPolicyDialog flag in the store it was given, cancels both Aurora launch stages and opens
 * the mini program; on refusal it just finishes the splash activity.
 */
package com.sankuai.kga.splash;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.kga.AuroraLaunchController;
import com.sankuai.kga.privacydialog.PrivacyCallback;

public final class PrivacyDialogCallback implements PrivacyCallback {
    public final SplashActivity activity;
    public final CIPStorageCenter storage;

    public PrivacyDialogCallback(SplashActivity activity, CIPStorageCenter storage) {
        this.activity = activity;
        this.storage = storage;
    }

    @Override
    public final void onResult(boolean agree) {
        if (agree) {
            // 用户同意，保存到SP
            storage.setBoolean("showPolicyDialog", false);
            // Stage 2 is cancelled before stage 1; with the flag written as false, the next
            // onCreate skips the dialog.
            AuroraLaunchController.getInstance().cancelLaunchStage2();
            AuroraLaunchController.getInstance().cancelLaunchStage1();
            activity.openMiniProgram();
        } else {
            activity.finish();
        }
    }
}
