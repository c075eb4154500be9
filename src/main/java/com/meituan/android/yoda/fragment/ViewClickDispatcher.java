/*
 * Click handler for the confirm-option list and the face-detection error buttons, picking its
 * action by kind. The list action disables the tapped card and schedules a ReportRunnable 200 ms
 * later, which reports the choice and re-enables the card, so taps in between are ignored. The two
 * error actions stop face detection, report the error result and forward the stored error to the
 * host fragment's verifyListener. They differ only in how they reach the sub-fragment and in
 * whether PatchProxy is consulted first.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;
import android.view.View;

import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

// Shared click listener: kind selects which click handling runs with the three stored arguments.
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * 0 is the list action, 1 the error action on a FaceDetectionSubFragment, and any other value
     * the error action reached through a VerifyCallback's fragment.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ViewClickDispatcher(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                ConfirmListFragment.OptionAdapter adapter = (ConfirmListFragment.OptionAdapter)this.first;
                CardView card = (CardView)this.second;
                ArrayList options = (ArrayList)this.third;
                ChangeQuickRedirect classRedirect = ConfirmListFragment.OptionAdapter.changeQuickRedirect;
                // args also carries the clicked view after the three stored values.
                Object[] args = new Object[]{adapter, card, options, view};
                ChangeQuickRedirect redirect = ConfirmListFragment.OptionAdapter.changeQuickRedirect;
                if (PatchProxy.isSupport(args, (Object)null, redirect, 13452197)) {
                    PatchProxy.accessDispatch(args, (Object)null, redirect, 13452197);
                } else {
                    // Disabling first means a second tap before the delayed task runs cannot
                    // schedule another.
                    card.setClickable(false);
                    // ReportRunnable kind 0 takes adapter, options and card in that order, unlike
                    // the order stored here.
                    adapter.fragment.runDelayed(new ReportRunnable(adapter, options, card, 0), 200L);
                }
                break;
            }
            case 1: {
                FaceDetectionSubFragment subFragment = (FaceDetectionSubFragment)this.first;
                String requestCode = (String)this.second;
                Error error = (Error)this.third;
                ChangeQuickRedirect classRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                Object[] args = new Object[]{subFragment, requestCode, error, view};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, (Object)null, redirect, 5542969)) {
                    PatchProxy.accessDispatch(args, (Object)null, redirect, 5542969);
                } else {
                    // Detection is stopped and errorResult reported before the host listener hears
                    // of the error.
                    subFragment.faceDetector.stop();
                    subFragment.isDetecting = false;
                    subFragment.reportResult(subFragment.errorResult);
                    // The error is forwarded only if both the host fragment and its verifyListener
                    // are non-null.
                    if (subFragment.hostFragment != null && subFragment.hostFragment.verifyListener != null) {
                        subFragment.hostFragment.verifyListener.onError(requestCode, error);
                    }
                }
                break;
            }
            default: {
                FaceDetectionSubFragment.VerifyCallback callback = (FaceDetectionSubFragment.VerifyCallback)this.first;
                String requestCode = (String)this.second;
                Error error = (Error)this.third;
                // Runs without a PatchProxy check and reaches the sub-fragment through
                // callback.fragment.
                callback.fragment.faceDetector.stop();
                callback.fragment.isDetecting = false;
                callback.fragment.reportResult(callback.fragment.errorResult);
                if (callback.fragment.hostFragment != null && callback.fragment.hostFragment.verifyListener != null) {
                    callback.fragment.hostFragment.verifyListener.onError(requestCode, error);
                }
            }
        }

    }


    /**
     * Kind 1 pairs the sub-fragment with the code and error to forward on click.
     */
    public static  View.OnClickListener createErrorClickListener(FaceDetectionSubFragment fragment, String errorCode, Error error) {
        return new ViewClickDispatcher(fragment, errorCode, error, 1);
    }

}
