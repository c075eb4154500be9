package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.interfaces.SimpleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Stateless singleton. The private constructor leaves INSTANCE as the only instance.
 */
public final class FaceDetectionCallback implements SimpleCallback {
    public static final FaceDetectionCallback INSTANCE = new FaceDetectionCallback();

    private FaceDetectionCallback() {

    }

    /**
     * Does nothing unless a patch takes over this call.
     */
    @Override
    public final void onCallback() {
        Object[] args = new Object[0];
        // The lookup uses FaceProtocolSubFragment's redirect, so a patch for this callback has
        // to be registered there.
        ChangeQuickRedirect redirect = FaceProtocolSubFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9366254)) {
            PatchProxy.accessDispatch(args, null, redirect, 9366254);
        }
    }

}
