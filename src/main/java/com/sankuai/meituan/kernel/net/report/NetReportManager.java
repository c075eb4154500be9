package com.sankuai.meituan.kernel.net.report;

import com.dianping.networklog.Logan;

import java.util.List;

/**
 * Reports of the network layer; DNS results go to the network log.
 */
public final class NetReportManager {
    private static final NetReportManager INSTANCE = new NetReportManager();

    private NetReportManager() {
    }

    public static NetReportManager getInstance() {
        return INSTANCE;
    }

    public void uploadDNS(String host, List<String> addresses) {
        Logan.w("net_dns:" + host + "=" + addresses, 3);
    }
}
