/*
 * Handles clicks on dialog buttons. Every branch dismisses the fragment's dialog and clears
 * dialogShowing first. Kinds 0 and 1 then cancel verification through the host fragment. Any other
 * kind marks the exit as a back exit and presses back on the activity.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * One listener class serves several dialog buttons. kind picks the action, and target must be the
 * type that action casts to, or the cast throws ClassCastException. Kinds 0 and 1 take a
 * FaceDetectionSubFragment; any other kind takes a SoConfigCallback.
 */
public final class FaceFragmentClickListener implements View.OnClickListener {
    // Selects which click action onClick() performs on the target
    public final int kind;
    /**
     * Must be a FaceDetectionSubFragment for kinds 0 and 1 and a SoConfigCallback for any other
     * kind.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FaceDetectionSubFragment fragment = (FaceDetectionSubFragment) this.target;
                ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                Object[] args = {fragment, view};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 400298)) {
                    PatchProxy.accessDispatch(args, null, redirect, 400298);
                    return;
                }
                fragment.dialogHelper.dismiss();
                fragment.dialogShowing = false;
                // Unlike kind 1, hostFragment is not checked here, so it must be set before this
                // button can be clicked.
                fragment.hostFragment.onVerifyCancel();
                return;
            }
            case 1: {
                FaceDetectionSubFragment fragment = (FaceDetectionSubFragment) this.target;
                ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                Object[] args = {fragment, view};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 11186308)) {
                    PatchProxy.accessDispatch(args, null, redirect, 11186308);
                    return;
                }
                fragment.dialogHelper.dismiss();
                fragment.dialogShowing = false;
                FaceDetectionFragment hostFragment = fragment.hostFragment;
                // With no host fragment, the click only closes the dialog.
                if (hostFragment != null) {
                    hostFragment.onVerifyCancel();
                }
                return;
            }
            default: {
                // The fragment is reached through the callback's owner field, which must be set
                // before the click.
                FaceDetectionSubFragment.SoConfigCallback callback = (FaceDetectionSubFragment.SoConfigCallback) this.target;
                callback.owner.dialogHelper.dismiss();
                FaceDetectionSubFragment fragment = callback.owner;
                fragment.dialogShowing = false;
                // exitedByBack is set before onBackPressed, so it is already true when the back
                // handling runs.
                fragment.exitedByBack = true;
                // Without an attached activity, the flags stay set but no back press happens.
                if (fragment.getActivity() != null) {
                    callback.owner.getActivity().onBackPressed();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Stores kind and target as given; the cast in onClick is the first check that they match.
     */
    public FaceFragmentClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
