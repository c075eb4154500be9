/*
 * Runs one of four deferred actions, each needing a target and one argument, chosen by actionType:
 * showing a phone number on the login view, registering share-completion tracking, clearing a
 * network controller's scene and stopping its executor, or notifying a location listener. Both
 * fields are cast to the types the chosen action expects, so a mismatch throws ClassCastException
 * when run. The first three actions check PatchProxy for their id before running inline code; the
 * last has no check.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.android.common.aidata.lightblue.ILightBlue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareState;
import com.sankuai.android.share.util.ShareCompleteCallbacks;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class TaskRunnable implements Runnable {
    /**
     * Its type depends on actionType: String for 0, ILightBlue for 1, ScheduledExecutorService for
     * 2, MTLocationListener otherwise.
     */
    public final Object argument;
    public final int actionType;
    public final Object target;

    public TaskRunnable(final Object target, final Object argument, final int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0: {
                final OperatorLoginPresenter presenter = (OperatorLoginPresenter) target;
                // Queued by loadSecurityPhone; the number may be null or empty and is passed to
                // showMessage as is.
                final String phone = (String) argument;
                final Object[] args = {phone};
                final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(args, presenter, changeQuickRedirect, 12964774)) {
                    PatchProxy.accessDispatch(args, presenter, changeQuickRedirect, 12964774);
                } else {
                    presenter.getView().showMessage(phone);
                }
                return;
            }
            case 1: {
                final ShareCompleteCallbacks callbacks = (ShareCompleteCallbacks) target;
                final ILightBlue lightBlue = (ILightBlue) argument;
                final Object[] args = {lightBlue};
                final ChangeQuickRedirect changeQuickRedirect = ShareCompleteCallbacks.changeQuickRedirect;
                if (PatchProxy.isSupport(args, callbacks, changeQuickRedirect, 8988940)) {
                    PatchProxy.accessDispatch(args, callbacks, changeQuickRedirect, 8988940);
                } else {
                    lightBlue.startServiceWithBiz("group");
                    // Replace any earlier listener before subscribing again
                    lightBlue.unsubscribeSpecificCepLinstener(callbacks.cepListener);
                    // The unsubscribe above reads the old listener before this field is
                    // overwritten, so the earlier listener is removed rather than left subscribed.
                    callbacks.cepListener = new ShareCompleteCallbacks.CepListener(callbacks);
                    ShareState.shareCallbacks = callbacks;
                    lightBlue.subscribeCep(CollectionUtils.asList(new String[]{"scene_group_share_pv"}), callbacks.cepListener);
                    ShareLogger.log("ShareTask CEP \u6ce8\u518c\u8fdb\u7a0b: "
                            + ProcessUtils.getCurrentProcessName());
                    // Set only after the subscription call returns; an exception above leaves it
                    // unchanged.
                    ShareCompleteCallbacks.cepRegistered = true;
                }
                return;
            }
            case 2: {
                final NetController controller = (NetController) target;
                // The argument is cast to ScheduledExecutorService, so a plain ExecutorService
                // fails here even though only shutdown() is used.
                final ExecutorService executor = (ScheduledExecutorService) argument;
                final Object[] args = {executor};
                final ChangeQuickRedirect changeQuickRedirect = NetController.changeQuickRedirect;
                if (PatchProxy.isSupport(args, controller, changeQuickRedirect, 12537840)) {
                    PatchProxy.accessDispatch(args, controller, changeQuickRedirect, 12537840);
                } else {
                    // The scene is reset to an empty string under the controller's own lock; the
                    // executor is then shut down, so it takes no new tasks while already submitted
                    // ones may still run.
                    synchronized (controller) {
                        controller.setScene("");
                    }
                    executor.shutdown();
                }
                return;
            }
            default:
                // Any actionType other than 0, 1 and 2 lands here and hands the listener to the
                // static notifyListener together with the target manager.
                MTLocationManager.notifyListener(((MTLocationManager) target), (MTLocationListener) argument);
        }
    }
}
