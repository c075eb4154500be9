/*
 * Sends a click to one of three handlers, picked by the integer code fixed when the listener is
 * built, so one listener class serves a voice-print screen and two face-detection targets. The
 * voice-print and sub-fragment branches first offer the call to a Robust patch. Without a patch,
 * the voice-print branch finishes the host activity and the sub-fragment branch posts a
 * FaceRetryRunnable to the fragment's handler. The holder branch skips the patch check and posts a
 * FaceRetryRunnable straight away.
 */
package com.meituan.android.yoda.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.android.yoda.fragment.face.FaceDetectionHolder;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment;
import com.meituan.android.yoda.fragment.face.FaceRetryRunnable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * One click listener serving three targets. type decides how target is cast: 0 is
 * VoicePrintVerifyFragment, 1 is FaceDetectionSubFragment, and any other value is
 * FaceDetectionHolder. A mismatched pair fails with ClassCastException on click.
 */
public final class CloseRetryClickDispatcher implements View.OnClickListener {

    /**
     * Set once in the constructor and never changed, so the branch taken in onClick is the same on
     * every click.
     */
    public final int type;

    public final Object target;

    public CloseRetryClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                Fragment fragment = (VoicePrintVerifyFragment) target;
                Object[] args = {fragment, view};
                ChangeQuickRedirect changeQuickRedirect = VoicePrintVerifyFragment.changeQuickRedirect;
                // An installed Robust patch takes over this handler
                if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10938666)) {
                    PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10938666);
                } else {
                    // This finishes the whole host activity, not just this fragment.
                    fragment.getActivity().finish();
                }
                return;
            }
            case 1: {
                FaceDetectionSubFragment subFragment = (FaceDetectionSubFragment) target;
                Object[] args = {subFragment, view};
                ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13236573)) {
                    PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13236573);
                } else {
                    // Posting defers the retry until after this click returns and the handler's
                    // looper reaches it. The runnable gets the sub-fragment with mode 0, while the
                    // holder branch passes 1.
                    subFragment.handler.post(new FaceRetryRunnable(subFragment, 0));
                }
                return;
            }
            default: {
                FaceDetectionHolder holder = (FaceDetectionHolder) target;
                // There is no patch check on this path. The handler is taken from the fragment
                // that the holder references.
                holder.fragment.handler.post(new FaceRetryRunnable(holder, 1));
                return;
            }
        }
    }

    /**
     * Pairs the sub-fragment with type 1, so the cast in onClick always matches this target.
     */
    public static View.OnClickListener forFaceDetection(FaceDetectionSubFragment subFragment) {
        return new CloseRetryClickDispatcher(subFragment, 1);
    }

}
