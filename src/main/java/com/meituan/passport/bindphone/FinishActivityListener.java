/*
 * Dialog button listener that finishes the activity given at construction whichever button was
 * pressed; the call is first offered to PatchProxy, and a dispatch skips the finish.
 */
package com.meituan.passport.bindphone;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.PatchProxy;

/**
 * 点击Dialog动作事件Listener
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public FinishActivityListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{activity, dialog, new Integer(which)}, null, BaseBindPhoneFragment.changeQuickRedirect, 10767375)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialog, new Integer(which)}, null, BaseBindPhoneFragment.changeQuickRedirect, 10767375);
            return;
        } else {
            // The which argument plays no part here, so every dialog button closes the activity.
            activity.finish();
        }
    }
}
