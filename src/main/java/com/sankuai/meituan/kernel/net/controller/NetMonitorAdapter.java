/*
 * Bridges NetMonitor status callbacks to NetController by triggering a feature recompute on each
 * status change.
 */
package com.sankuai.meituan.kernel.net.controller;

import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetMonitorAdapter implements NetStatusListener {
    public final NetController controller;

    public NetMonitorAdapter(NetController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStatusChanged(NetMonitorStatus status) {
        Object[] args = {status};
        ChangeQuickRedirect patchRedirect = NetController.changeQuickRedirect;
        if (PatchProxy.isSupport(args, controller, patchRedirect, 15166294)) {
            PatchProxy.accessDispatch(args, controller, patchRedirect, 15166294);
        } else {
            // The reported status is not used; updateFeatures reads the current state from
            // NetStatusMonitor itself, and with a null URI it dispatches only if the flags
            // changed.
            controller.updateFeatures(null);
        }
    }
}
