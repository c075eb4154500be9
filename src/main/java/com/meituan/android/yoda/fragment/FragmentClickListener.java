/*
 * Click handler for the face-detection screens, built with a kind code that picks the action. Each
 * action first lets PatchProxy take the call and otherwise does the work itself. One ends the
 * hosting activity. The other stops detection in the sub-fragment, reports the cancel result,
 * tells the host fragment's verifyListener about the cancel and files a camera report.
 */
package com.meituan.android.yoda.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment;
import com.meituan.android.yoda.widget.tool.CameraReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * kind 0 closes the FaceDetectionFragment's activity. Any other value cancels face detection in a
 * FaceDetectionSubFragment.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                FaceDetectionFragment detectionFragment = (FaceDetectionFragment)this.fragment;
                ChangeQuickRedirect classRedirect = FaceDetectionFragment.changeQuickRedirect;
                Object[] args = new Object[]{detectionFragment, view};
                ChangeQuickRedirect redirect = FaceDetectionFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, (Object)null, redirect, 14478808)) {
                    PatchProxy.accessDispatch(args, (Object)null, redirect, 14478808);
                } else {
                    detectionFragment.getActivity().finish();
                }
                break;
            }
            default: {
                FaceDetectionSubFragment subFragment = (FaceDetectionSubFragment)this.fragment;
                ChangeQuickRedirect classRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                Object[] args = new Object[]{subFragment, view};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, (Object)null, redirect, 11315124)) {
                    PatchProxy.accessDispatch(args, (Object)null, redirect, 11315124);
                } else {
                    // The detector is stopped and isDetecting cleared before any report, so the
                    // sub-fragment is no longer detecting when listeners react.
                    subFragment.faceDetector.stop();
                    subFragment.isDetecting = false;
                    subFragment.reportResult(subFragment.cancelResult);
                    // The cancel is sent only when both the host fragment and its verifyListener
                    // exist; the camera report below is filed either way.
                    if (subFragment.hostFragment != null && subFragment.hostFragment.verifyListener != null) {
                        subFragment.hostFragment.verifyListener.onCancel(subFragment.requestCode);
                    }

                    CameraReport.report(5, CameraReport.FACE_VERIFY_STAGE.FACE_BUTTON_CANCEL, subFragment.reportParams);
                }
            }
        }

    }


    /**
     * Uses kind 1, which reaches the cancel branch, as any non-zero kind would.
     */
    public static android.view.View.OnClickListener createCancelClickListener(FaceDetectionSubFragment fragment){
        return  new FragmentClickListener(fragment,1);
    }
}
