/*
 * Runs one of three deferred actions on a target object, chosen by actionType when the runnable is
 * built, so callers can hand a single Runnable type to a thread or UI queue. The target is cast to
 * the type the chosen action needs, so a mismatched target throws ClassCastException at run time.
 * Every action first asks PatchProxy whether a patch is registered for its id and, if so,
 * dispatches to it instead of the inline code.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.MainMscActivity;
import com.sankuai.meituan.kernel.net.controller.strategy.ControlManager;
import com.sankuai.meituan.kernel.net.controller.strategy.NewPageStrategy;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the action: 0 hides the login presenter's progress, 1 starts an upgrade check from
     * the activity, and every other value runs the page-strategy branch under default.
     */
    public final int actionType;
    public final Object target;

    public ActionRunnable(final Object target, final int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0: {
                // Queued by the success callback in OperatorLoginPresenter.execute as new
                // ActionRunnable(presenter, 0); the view is looked up only when this runs.
                final OperatorLoginPresenter presenter = (OperatorLoginPresenter) target;
                final Object[] args = new Object[0];
                final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(args, presenter, changeQuickRedirect, 2309417)) {
                    PatchProxy.accessDispatch(args, presenter, changeQuickRedirect, 2309417);
                } else {
                    presenter.getView().hideProgress();
                }
                return;
            }
            case 1: {
                final MainMscActivity activity = (MainMscActivity) target;
                final Object[] args = new Object[0];
                final ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
                if (PatchProxy.isSupport(args, activity, changeQuickRedirect, 1938164)) {
                    PatchProxy.accessDispatch(args, activity, changeQuickRedirect, 1938164);
                } else {
                    // Two patch checks nest here: the outer one covers the whole action and the
                    // inner one only the upgrade call, so either can be replaced on its own.
                    final Object[] updateArgs = new Object[0];
                    final ChangeQuickRedirect updateRedirect = MainMscActivity.changeQuickRedirect;
                    if (PatchProxy.isSupport(updateArgs, activity, updateRedirect, 16429887)) {
                        PatchProxy.accessDispatch(updateArgs, activity, updateRedirect, 16429887);
                    } else {
                        UpgradeManager.getInstance().checkUpdate();
                    }
                }
                return;
            }
            default:
                final NewPageStrategy newPageStrategy = (NewPageStrategy) target;
                final Object[] args = new Object[0];
                final ChangeQuickRedirect changeQuickRedirect = NewPageStrategy.changeQuickRedirect;
                if (PatchProxy.isSupport(args, newPageStrategy, changeQuickRedirect, 12475863)) {
                    PatchProxy.accessDispatch(args, newPageStrategy, changeQuickRedirect, 12475863);
                    return;
                } else if (Thread.currentThread().isInterrupted()) {
                    DpMonitorUtil.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:shutdown");
                    return;
                } else {
                    DpMonitorUtil.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:quitControl");
                    newPageStrategy.resetExecutors();
                    ControlManager.getInstance(newPageStrategy.context).onLeavePage(newPageStrategy.lastPage);
                    // Cleared after onLeavePage so the page just reported to ControlManager is no
                    // longer held by the strategy.
                    newPageStrategy.lastPage = null;
                    return;
                }
        }
    }
}
