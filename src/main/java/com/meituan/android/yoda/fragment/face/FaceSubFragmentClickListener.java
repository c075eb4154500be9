/*
 * A button handler bound to one fragment. Kind 0 posts a FaceBackgroundTask of kind 0 to the
 * fragment's handler, which later closes the dialog, restarts detection and reports the confirm.
 * Any other kind closes the dialog and exits detection at once, inside the click.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener for two dialog buttons of one FaceDetectionSubFragment. Kind 0 defers the
 * confirm action; any other kind exits detection.
 */
public final class FaceSubFragmentClickListener implements View.OnClickListener {
    // Selects which click action onClick() performs on the fragment
    public final int kind;
    /**
     * The fragment both branches act on; both branches dereference it, so it must not be null.
     */
    public final FaceDetectionSubFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FaceDetectionSubFragment fragment = this.fragment;
                ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                Object[] args = {fragment, view};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 8249002)) {
                    PatchProxy.accessDispatch(args, null, redirect, 8249002);
                    return;
                }
                // Posting moves the dismiss and restart to a later turn of the handler's queue
                // instead of running them inside the click callback.
                fragment.handler.post(new FaceBackgroundTask(fragment, 0));
                return;
            }
            default: {
                FaceDetectionSubFragment fragment = this.fragment;
                ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                Object[] args = {fragment, view};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 8196349)) {
                    PatchProxy.accessDispatch(args, null, redirect, 8196349);
                    return;
                }
                // dialogShowing is cleared before exitDetection, so the flag is already false when
                // the exit runs.
                fragment.dialogHelper.dismiss();
                fragment.dialogShowing = false;
                fragment.exitDetection();
                return;
            }
        }
    }

    /**
     * Any kind other than 0 selects the exit action.
     */
    public FaceSubFragmentClickListener(FaceDetectionSubFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
