package com.meituan.android.yoda.fragment.face;

/** Posted from the dialog of a failed detection verdict: the detection starts again (kind 2). */
public final class DetectionCallbackAction implements Runnable {
    public final FaceDetectionSubFragment.DetectionCallback holder;
    public final int kind;

    public DetectionCallbackAction(FaceDetectionSubFragment.DetectionCallback holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        FaceDetectionSubFragment fragment = holder.outer;
        if (fragment.tipDialog != null) {
            fragment.tipDialog.dismiss();
        }
        fragment.dialogShowing = false;
        fragment.restartDetection();
    }
}
