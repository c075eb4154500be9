/*
 * Handles the answer to the first detain dialog: agreement ends the flow with true, and refusal
 * opens a second detain dialog whose agreement restarts the privacy dialog as a retry and whose
 * refusal ends the flow with false.
 */
package com.sankuai.kga.privacydialog;

import android.support.v4.app.FragmentManager;

public final class DetainCallback implements PrivacyCallback {
    public final FragmentManager fragmentManager;
    public final PrivacyCallback resultCallback;

    @Override
    public final void onResult(boolean agreed) {
        if (agreed) {
            this.resultCallback.onResult(true);
        } else {
            // Step 2 uses its own tag, so showDialog only replaces an earlier fragment left under
            // this same tag.
            PrivacyDialogManager.showDialog(this.fragmentManager, "permission_dialog_3", DetainDialog.newInstance(2), new PrivacyCallback() {
                @Override
                public void onResult(boolean agreed) {
                    if (agreed) {
                        DetainCallback detainCallback = DetainCallback.this;
                        // Passing isRetry true means a second refusal of the privacy dialog
                        // reports false rather than showing the detain dialogs again, so this loop
                        // runs at most once.
                        PrivacyDialogManager.showPrivacyFlow(detainCallback.fragmentManager, detainCallback.resultCallback, true);
                        return;
                    }
                    DetainCallback.this.resultCallback.onResult(false);
                }
            });
        }
    }

    public DetainCallback(PrivacyCallback privacyCallback, FragmentManager fragmentManager) {
        this.resultCallback = privacyCallback;
        this.fragmentManager = fragmentManager;
    }
}
