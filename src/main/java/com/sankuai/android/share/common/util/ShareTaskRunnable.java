/*
 * Runs one of two deferred actions selected by type. Type 0 completes a ShareLauncher.Callback.
 * Any other value drains the network service's TCP tunnel at very high priority for a Context. The
 * target must match the type, or the cast in run throws ClassCastException.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.RequestPriority;

public final class ShareTaskRunnable implements Runnable{

    /**
     * Holds a Callback when type is 0 and a Context for any other type.
     */
    public final Object target;

    public final int type;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ((ShareLauncher.Callback) target).complete();
            }
                break;
            default : {
                final Context context = (Context) target;
                // A patch registered on the tunnel strategy's redirect replaces the drain call.
                ChangeQuickRedirect redirect = com.sankuai.meituan.kernel.net.controller.strategy.VeryHighTunnelStrategy.changeQuickRedirect;
                if(PatchProxy.isSupport(new Object[]{context}, null, redirect, 9964672)) {
                    PatchProxy.accessDispatch(new Object[]{context}, null, redirect, 9964672);
                } else {
                    com.dianping.nvnetwork.fork.RxForkHttpService.getInstance(context).drainTcpTunnel(RequestPriority.VeryHigh);
                }
            }
                break;
        }
    }

    public ShareTaskRunnable(Object source, int type) {
        this.type = type;
        this.target = source;
    }
}
