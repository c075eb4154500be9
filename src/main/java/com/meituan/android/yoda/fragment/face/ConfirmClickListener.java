/*
 * Routes a click to one of three actions chosen by type: posting a FaceDetectionAction to the
 * detection fragment's root view, dismissing its tip dialog and restarting detection, or acting as
 * a back press on a YodaConfirmActivity. Each branch first asks PatchProxy whether a patch handles
 * the call on the owner class's redirect, and if so the local body is skipped.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmClickListener implements View.OnClickListener {

    /**
     * Types 0 and 1 expect a FaceDetectionSubFragment target; any other value expects a
     * YodaConfirmActivity.
     */
    public final int type;
    /**
     * Held only as Object and cast inside onClick, so a target that does not match type fails with
     * ClassCastException at click time, not at construction.
     */
    public final Object target;

    public ConfirmClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 2 is not matched by any case, so it falls to the default back-press branch.
     */
    public static View.OnClickListener create(YodaConfirmActivity activity) {
        return new ConfirmClickListener(activity, 2);
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                FaceDetectionSubFragment fragment = (FaceDetectionSubFragment) target;
                Object[] args = {fragment, v};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 16395621)) {
                    PatchProxy.accessDispatch(args, null, redirect, 16395621);
                } else {
                    // Posting runs the action later on the root view's message queue, after this
                    // click handler has returned, rather than inside it.
                    fragment.rootView.post(new FaceDetectionAction(fragment, 0));
                }
                break;
            }
            case 1: {
                FaceDetectionSubFragment fragment = (FaceDetectionSubFragment) target;
                Object[] args = {fragment, v};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 15225293)) {
                    PatchProxy.accessDispatch(args, null, redirect, 15225293);
                } else {
                    fragment.tipDialog.dismiss();
                    // The flag is cleared together with the dismiss so it matches the dialog's
                    // state before restart runs.
                    fragment.dialogShowing = false;
                    fragment.restart();
                }
                break;
            }
            default: {
                YodaConfirmActivity activity = (YodaConfirmActivity) target;
                Object[] args = {activity, v};
                ChangeQuickRedirect redirect = YodaConfirmActivity.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 3222121)) {
                    PatchProxy.accessDispatch(args, null, redirect, 3222121);
                } else {
                    // Uses the activity's own back handling, so this button behaves exactly as the
                    // system back key does on that screen.
                    activity.onBackPressed();
                }
            }
        }
    }

}
