/*
 * Retry and recovery jobs are chosen by kind. Kinds 0 to 2 each close a FaceDetectionSubFragment's
 * dialog and restart detection, reaching the fragment directly, through a FaceDetectionHolder, or
 * through a SoConfigCallback's owner. Kind 0 also stops the camera preview first. Kind 3 restores
 * a boosted thread priority, and any other kind posts the service start task to the initializer's
 * queue. Only kinds 1 and 2 run without a PatchProxy check.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.msc.common.utils.ThreadPriorityManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.service.ServiceInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Factories exist only for kinds 3 and 4; kinds 0 to 2 are built with the constructor.
 */
public final class FaceRetryRunnable implements Runnable {
    // Selects which task run() performs on the target
    public final int kind;
    /**
     * The object run() acts on; its runtime type must match the cast for kind.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FaceDetectionSubFragment fragment = (FaceDetectionSubFragment) this.target;
                ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                Object[] args = {fragment};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 6321316)) {
                    PatchProxy.accessDispatch(args, null, redirect, 6321316);
                    return;
                }
                YodaLogger.log("FaceSubFrag2", "verify.onError, click retry button.", true);
                fragment.dialogHelper.dismiss();
                fragment.dialogShowing = false;
                // The preview is stopped before restartDetection, so the restart begins from a
                // stopped camera.
                fragment.cameraManager.stopPreview();
                fragment.restartDetection();
                return;
            }
            case 1: {
                // This branch has no patch check and works on the holder's fragment, which must
                // not be null.
                FaceDetectionHolder faceDetectionHolder = (FaceDetectionHolder) this.target;
                faceDetectionHolder.fragment.dialogHelper.dismiss();
                FaceDetectionSubFragment fragment = faceDetectionHolder.fragment;
                fragment.dialogShowing = false;
                fragment.restartDetection();
                return;
            }
            case 2: {
                FaceDetectionSubFragment.SoConfigCallback callback = (FaceDetectionSubFragment.SoConfigCallback) this.target;
                YodaLogger.log("FaceSubFrag2", "faceDet so config onError, click retry button.", true);
                callback.owner.dialogHelper.dismiss();
                FaceDetectionSubFragment fragment = callback.owner;
                fragment.dialogShowing = false;
                fragment.restartDetection();
                return;
            }
            case 3: {
                ThreadPriorityManager threadPriorityManager = (ThreadPriorityManager) this.target;
                ChangeQuickRedirect changeQuickRedirect = ThreadPriorityManager.changeQuickRedirect;
                Object[] args = {threadPriorityManager};
                ChangeQuickRedirect redirect = ThreadPriorityManager.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 15682690)) {
                    PatchProxy.accessDispatch(args, null, redirect, 15682690);
                    return;
                } else if (threadPriorityManager.boosted) {
                    MSCLogger.info(threadPriorityManager.tag, "Timeout reached, auto restoring priority...");
                    threadPriorityManager.restore(ThreadPriorityManager.RestoreReason.TIMEOUT);
                    return;
                } else {
                    return;
                }
            }
            default: {
                ServiceInitializer initializer = (ServiceInitializer) this.target;
                ChangeQuickRedirect changeQuickRedirect = ServiceInitializer.changeQuickRedirect;
                Object[] args = {initializer};
                ChangeQuickRedirect redirect = ServiceInitializer.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 6261966)) {
                    PatchProxy.accessDispatch(args, null, redirect, 6261966);
                    return;
                } else {
                    // postTask queues the start task rather than running it here;
                    // FaceCallbackRunnable's kind 5 reaches this branch through runTask.
                    initializer.taskQueue.postTask(FaceRunnableFactory.createServiceStartTask(initializer));
                    return;
                }
            }
        }
    }

    /**
     * Stores kind and target unchecked; run() casts target by kind.
     */
    public FaceRetryRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public static Runnable createPriorityRestoreTask(ThreadPriorityManager threadPriorityManager) {
        return new FaceRetryRunnable(threadPriorityManager, 3);
    }

    public static Runnable createServiceRetryTask(ServiceInitializer initializer) {
        return new FaceRetryRunnable(initializer, 4);
    }
}
