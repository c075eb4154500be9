package com.meituan.android.yoda.fragment.face;

/** Posted from the tip dialog's leave button: the detection is left (kind 0). */
public final class FaceDetectionPostAction implements Runnable {
    public final FaceDetectionSubFragment fragment;
    public final int kind;

    public FaceDetectionPostAction(FaceDetectionSubFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.tipDialog != null) {
            fragment.tipDialog.dismiss();
        }
        fragment.dialogShowing = false;
        fragment.exitDetection();
    }
}
