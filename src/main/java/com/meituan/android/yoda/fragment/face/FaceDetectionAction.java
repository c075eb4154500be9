package com.meituan.android.yoda.fragment.face;

/** Posted from the tip dialog's confirm button: the detection starts again (kind 0). */
public final class FaceDetectionAction implements Runnable {
    public final FaceDetectionSubFragment fragment;
    public final int kind;

    public FaceDetectionAction(FaceDetectionSubFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.tipDialog != null) {
            fragment.tipDialog.dismiss();
        }
        fragment.dialogShowing = false;
        fragment.restartDetection();
    }
}
