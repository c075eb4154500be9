/*
 * Several callback jobs share one Runnable: kind picks the branch in run(), which casts target to
 * that branch's type. Each branch begins with a PatchProxy check that hands the call to a redirect
 * when one exists. Kind 1 writes a model-view record, kind 3 reattaches a sticky-header layout,
 * and kind 4 sets up the container's keyboard height provider. Kind 5 runs a FaceRetryRunnable on
 * the initializer's queue, which in turn posts the service start task.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.ViewTreeObserver;

import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.model.PageViewReporter;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.VoiceRecorder;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderLayouter;
import com.meituan.msc.modules.container.ContainerController;
import com.meituan.msc.modules.service.ServiceInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

/**
 * A shared Runnable whose kind selects the task. Kind 0 reports a load failure for a
 * FaceDetectionSubFragment; the factories cover kinds 1 to 5.
 */
public final class FaceCallbackRunnable implements Runnable {
    // Selects which task run() performs on the target
    public final int kind;
    /**
     * The object run() acts on. Its runtime type must match the cast made by the branch for kind,
     * or run() throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void run() {
        // Any kind above 4 reaches the default branch, so kind 5 and unlisted values both run the
        // service task.
        switch (this.kind) {
            case 0: {
                FaceDetectionSubFragment fragment = (FaceDetectionSubFragment) this.target;
                ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment.changeQuickRedirect;
                Object[] args = {fragment};
                ChangeQuickRedirect redirect = FaceDetectionSubFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 2105664)) {
                    PatchProxy.accessDispatch(args, null, redirect, 2105664);
                    return;
                }
                // The dialog is closed and the flag cleared before the error goes out, even when
                // no listener exists.
                fragment.dialogHelper.dismiss();
                fragment.dialogShowing = false;
                BaseFragment baseFragment = fragment.hostFragment;
                // Without a host fragment or a listener, the failure is dropped once the dialog
                // has closed.
                if (baseFragment != null && baseFragment.verifyListener != null) {
                    // The error carries a fixed code and message and goes to onError together with
                    // the fragment's requestCode.
                    Error error = new Error(121235);
                    error.message = "资源加载失败";
                    fragment.hostFragment.verifyListener.onError(fragment.requestCode, error);
                    return;
                }
                return;
            }
            case 1: {
                PageViewReporter pageViewReporter = (PageViewReporter) this.target;
                ChangeQuickRedirect changeQuickRedirect = PageViewReporter.changeQuickRedirect;
                Object[] args = {pageViewReporter};
                ChangeQuickRedirect redirect = PageViewReporter.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 7463487)) {
                    PatchProxy.accessDispatch(args, null, redirect, 7463487);
                    return;
                }
                // All four values come from the reporter: the page key, bid and cid from pageInfo,
                // and the value label from getValLab().
                pageViewReporter.getChannel().writeModelView(pageViewReporter.pageInfo.getPageInfoKey(), pageViewReporter.pageInfo.getBid(), pageViewReporter.getValLab(), pageViewReporter.pageInfo.getPageCid());
                return;
            }
            case 2: {
                VoiceRecorder recorder = (VoiceRecorder) this.target;
                ChangeQuickRedirect changeQuickRedirect = VoiceRecorder.changeQuickRedirect;
                Object[] args = {recorder};
                ChangeQuickRedirect redirect = VoiceRecorder.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 9503868)) {
                    PatchProxy.accessDispatch(args, null, redirect, 9503868);
                    return;
                }
                Objects.requireNonNull(recorder);
                throw null;
            }
            case 3: {
                StickyHeaderLayouter stickyHeaderLayouter = (StickyHeaderLayouter) this.target;
                ChangeQuickRedirect changeQuickRedirect = StickyHeaderLayouter.changeQuickRedirect;
                Object[] args = {stickyHeaderLayouter};
                ChangeQuickRedirect redirect = StickyHeaderLayouter.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 13455895)) {
                    PatchProxy.accessDispatch(args, null, redirect, 13455895);
                    return;
                }
                // Only a React context is reset first; refresh and the listener attach run in
                // every case.
                if (stickyHeaderLayouter.isReactContext) {
                    stickyHeaderLayouter.resetWithCallback("attachToParent", null);
                }
                stickyHeaderLayouter.refresh("attach");
                ViewTreeObserver viewTreeObserver = stickyHeaderLayouter.recyclerView.getViewTreeObserver();
                // The global layout listener is added only to an observer that is still alive.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(stickyHeaderLayouter.helper);
                }
                return;
            }
            case 4: {
                ContainerController containerController = (ContainerController) this.target;
                ChangeQuickRedirect changeQuickRedirect = ContainerController.changeQuickRedirect;
                Object[] args = {containerController};
                ChangeQuickRedirect redirect = ContainerController.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 4712687)) {
                    PatchProxy.accessDispatch(args, null, redirect, 4712687);
                    return;
                }
                // After a null target is rejected here, a second patch check guards the
                // controller's own step, with no arguments and the controller as receiver.
                Objects.requireNonNull(containerController);
                Object[] innerArgs = new Object[0];
                ChangeQuickRedirect innerRedirect = ContainerController.changeQuickRedirect;
                if (PatchProxy.isSupport(innerArgs, containerController, innerRedirect, 201730)) {
                    PatchProxy.accessDispatch(innerArgs, containerController, innerRedirect, 201730);
                    return;
                }
                // Create the keyboard height provider only once (the controller's own lazy setup)
                containerController.ensureKeyboardHeightProvider();
                return;
            }
            default: {
                ServiceInitializer initializer = (ServiceInitializer) this.target;
                ChangeQuickRedirect changeQuickRedirect = ServiceInitializer.changeQuickRedirect;
                Object[] args = {initializer};
                ChangeQuickRedirect redirect = ServiceInitializer.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 3193645)) {
                    PatchProxy.accessDispatch(args, null, redirect, 3193645);
                    return;
                }
                // runTask receives a FaceRetryRunnable of kind 4, whose run() posts the service
                // start task, so this kind is the first step of a two-stage chain.
                initializer.taskQueue.runTask(FaceRetryRunnable.createServiceRetryTask(initializer));
                return;
            }
        }
    }

    /**
     * The pair is stored without checks; a mismatch shows only when run() casts target.
     */
    public FaceCallbackRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public static Runnable createModelWriteTask(PageViewReporter pageViewReporter) {
        return new FaceCallbackRunnable(pageViewReporter, 1);
    }

    public static Runnable createVoiceCheckTask(VoiceRecorder recorder) {
        return new FaceCallbackRunnable(recorder, 2);
    }

    /**
     * Kind 3: reset when in a React context, refresh, then attach the layout listener.
     */
    public static Runnable createAttachListenerTask(StickyHeaderLayouter stickyHeaderLayouter) {
        return new FaceCallbackRunnable(stickyHeaderLayouter, 3);
    }

    public static Runnable createContainerTask(ContainerController containerController) {
        return new FaceCallbackRunnable(containerController, 4);
    }

    public static Runnable createServiceTask(ServiceInitializer initializer) {
        return new FaceCallbackRunnable(initializer, 5);
    }
}
