/*
 * When run, reports the container's open sequence with the given timestamp and reason to the
 * launch reporter, tagged with the controller's launch session.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OpenSeqMetricTask implements Runnable {

    public final ContainerController controller;
    public final long timestamp;
    public final int reason;

    public OpenSeqMetricTask(ContainerController controller, long timestamp, int reason) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.reason = reason;
    }

    @Override
    public final void run() {
        ContainerController controller = this.controller;
        Object[] args = {controller, new Long(this.timestamp), new Integer(this.reason)};
        ChangeQuickRedirect redirect = ContainerController.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15130954)) {
            PatchProxy.accessDispatch(args, null, redirect, 15130954);
        } else {
            // openSeq is null when the intent lacks the extra, so a missing value stays distinct
            // from an explicit 0; the 0 default is never used, because hasExtra is checked first.
            Integer openSeq = controller.getIntent().hasExtra("openSeq")
                    ? Integer.valueOf(controller.getIntent().getIntExtra("openSeq", 0)) : null;
            controller.getLaunchReporter().reportOpenSeq(controller.launchSession, openSeq, this.timestamp, this.reason);
        }
    }
}
