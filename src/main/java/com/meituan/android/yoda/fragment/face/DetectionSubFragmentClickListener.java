/*
 * Handles three kinds of clicks around face detection, picked by type: closing the tip dialog and
 * opening the host detection fragment's FAQ page, posting a FaceDetectionPostAction to the
 * fragment's root view, or posting a DetectionCallbackAction for a DetectionCallback. The first
 * two branches defer to a PatchProxy patch when one is registered on FaceDetectionSubFragment's
 * redirect. The default branch has no such check.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Types 0 and 1 take a FaceDetectionSubFragment target; any other value takes a
 * FaceDetectionSubFragment.DetectionCallback.
 */
public final class DetectionSubFragmentClickListener implements View.OnClickListener {

    public final Object target;

    public final int type;

    public DetectionSubFragmentClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                FaceDetectionSubFragment fragment = (FaceDetectionSubFragment) target;
                Object[] args = {fragment, v};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 11351224)) {
                    PatchProxy.accessDispatch(args, null, redirect, 11351224);
                } else {
                    fragment.tipDialog.dismiss();
                    fragment.dialogShowing = false;
                    FaceDetectionFragment detectionFragment = fragment.detectionFragment;
                    // detectionFragment may be null; the dialog is still dismissed and the flag
                    // cleared, and only the FAQ jump is skipped.
                    if (detectionFragment != null) {
                        detectionFragment.jumpToFaqPage();
                    }
                }
                break;
            }
            case 1: {
                FaceDetectionSubFragment fragment = (FaceDetectionSubFragment) target;
                Object[] args = {fragment, v};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 9911510)) {
                    PatchProxy.accessDispatch(args, null, redirect, 9911510);
                } else {
                    fragment.rootView.post(new FaceDetectionPostAction(fragment, 0));
                }
                break;
            }
            default:
                FaceDetectionSubFragment.DetectionCallback holder = (FaceDetectionSubFragment.DetectionCallback) target;
                // The callback reaches its fragment through the outer field, so the action runs on
                // that fragment's root view queue; the 2 is passed through unchanged to
                // DetectionCallbackAction.
                holder.outer.rootView.post(new DetectionCallbackAction(holder, 2));
        }
    }
}
