package com.meituan.metrics.traffic.report;

import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.metrics.FFPProvider;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network side of the first-screen report: while a measurement runs the request cache keeps
 * its larger limits, and at the end the requests of the span (from the "net" report provider)
 * go into the report by their business request ids.
 */
public final class FFPProviderNetImpl implements FFPProvider {
    @Override
    public void onFFPStart(long startTime) {
        NetReportCache.getInstance().acquire();
    }

    @Override
    public Map<String, Object> onFFPEnd(long startTime, long endTime) {
        try {
            List<String> ids = new ArrayList<>();
            for (AbsNetReportProvider provider : ServiceLoaderManager.loadServices(AbsNetReportProvider.class, "net")) {
                for (AbsNetReportProvider.NetReportRecord record : provider.getByTimeRange(startTime, endTime)) {
                    Object extra = record.values.get("extra");
                    if (extra instanceof Map) {
                        ids.add(String.valueOf(((Map) extra).get("biz_request_id")));
                    }
                }
            }
            if (ids.isEmpty()) {
                return null;
            }
            Map<String, Object> fields = new HashMap<>();
            fields.put("net_requests", ids);
            return fields;
        } finally {
            NetReportCache.getInstance().release();
        }
    }
}
