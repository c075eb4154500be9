/*
 * Keeps one process-wide FaceLivenessDet, created eagerly when the class is initialised and handed
 * out through getInstance and getLivenessDet.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceLivenessDetHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final FaceLivenessDetHolder INSTANCE;
    static {
        // Runs in the static initializer before INSTANCE is built.
        com.meituan.android.paladin.PaladinReporter.reportId(-5833679923485068906L);
        INSTANCE = new FaceLivenessDetHolder();
    }

    public FaceLivenessDetHolder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FaceLivenessDetHolder.changeQuickRedirect;
        // A patch that handles the constructor returns before the detector is created, leaving
        // livenessDet null unless the patch sets it.
        if (PatchProxy.isSupport(args, this, redirect, 6373486)) {
            PatchProxy.accessDispatch(args, this, redirect, 6373486);
            return;
        }
        livenessDet = new FaceLivenessDet();
    }

    public static FaceLivenessDetHolder getInstance() {
        return INSTANCE;
    }

    public final FaceLivenessDet getLivenessDet() {
        return livenessDet;
    }

    /**
     * Public and non-final, so outside code can replace the detector the getter returns.
     */
    public FaceLivenessDet livenessDet;
}
