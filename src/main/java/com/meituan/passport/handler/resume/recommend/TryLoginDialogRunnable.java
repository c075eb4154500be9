/*
 * Shows a ConfirmDialog through the activity's support FragmentManager under the tag
 * "tryLoginDialog", then logs the show under the given dialog tag; BindNewPhoneErrorResumeHandler
 * posts it to the UI thread.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.BabelLogger;

public final class TryLoginDialogRunnable implements Runnable {

    public final ConfirmDialog dialog;

    public final FragmentActivity activity;

    public final String dialogTag;

    public TryLoginDialogRunnable(ConfirmDialog dialog, FragmentActivity activity, String dialogTag) {
      this.dialog = dialog;
      this.activity = activity;
      this.dialogTag = dialogTag;
    }

    @Override
    public final void run() {
      // The show is logged only after showDialog returns.
      dialog.showDialog(activity.getSupportFragmentManager(), "tryLoginDialog");
      BabelLogger.logDialogShow(dialogTag);
    }
}
