/*
 * Resolves one host name with DnsResolver.lookup and passes the host and the returned list to the
 * NetReportManager singleton's uploadDNS. The host is fixed when the task is built, and the work
 * runs on whichever thread calls run.
 */
package com.sankuai.meituan.kernel.net.utils;

import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.DnsResolver;
import com.sankuai.meituan.kernel.net.report.NetReportManager;

import java.util.List;

public final class DnsUploadTask implements Runnable {
    public final String host;

    @Override
    public final void run() {
        Object[] args = new Object[]{host};
        // A Robust patch registered on DpMonitorUtil's redirect field replaces the lookup and
        // upload entirely when it is present.
        if (PatchProxy.isSupport(args, null, DpMonitorUtil.changeQuickRedirect, 9647631)) {
            PatchProxy.accessDispatch(args, null, DpMonitorUtil.changeQuickRedirect, 9647631);
        } else {
            List<String> canonicalHosts = DnsResolver.lookup(this.host);
            NetReportManager.getInstance().uploadDNS(this.host, canonicalHosts);
        }
    }

    public DnsUploadTask(String host) {
        super();
        this.host = host;
    }
}
