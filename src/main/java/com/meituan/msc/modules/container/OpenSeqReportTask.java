/*
 * Runs as an ExecutorTask that sends the open sequence from the controller's launch intent, with a
 * timestamp and reason code, to the launch reporter under the current launch session.
 */
package com.meituan.msc.modules.container;

import com.meituan.msc.common.executor.ExecutorTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OpenSeqReportTask implements ExecutorTask {

    public final ContainerController controller;
    public final long timestamp;
    public final int reason;

    public OpenSeqReportTask(ContainerController controller, long timestamp, int reason) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.reason = reason;
    }

    @Override
    public final void run() {
        ContainerController controller = this.controller;
        Object[] args = {controller, new Long(this.timestamp), new Integer(this.reason)};
        ChangeQuickRedirect redirect = ContainerController.changeQuickRedirect;
        // A registered Robust patch replaces the report entirely.
        if (PatchProxy.isSupport(args, null, redirect, 11791635)) {
            PatchProxy.accessDispatch(args, null, redirect, 11791635);
        } else {
            // An absent openSeq extra yields null rather than 0, so the reporter can tell an unset
            // sequence from sequence zero.
            Integer openSeq = controller.getIntent().hasExtra("openSeq")
                    ? Integer.valueOf(controller.getIntent().getIntExtra("openSeq", 0)) : null;
            controller.getLaunchReporter().reportOpenSeq(controller.launchSession, openSeq, this.timestamp, this.reason);
        }
    }
}
