package com.meituan.android.yoda.fragment.face;

/** The face page a detection verdict belongs to (its retry dialog acts on that page). */
public final class FaceDetectionHolder {
    public final FaceDetectionSubFragment fragment;

    public FaceDetectionHolder(FaceDetectionSubFragment fragment) {
        this.fragment = fragment;
    }
}
