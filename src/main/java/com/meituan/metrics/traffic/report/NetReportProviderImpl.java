package com.meituan.metrics.traffic.report;

import com.meituan.metrics.AbsNetReportProvider;

import java.util.List;

/**
 * The "net" report provider: the requests of a time span, read from the colored-request cache.
 */
public final class NetReportProviderImpl extends AbsNetReportProvider {
    @Override
    public List<NetReportRecord> getByTimeRange(long start, long end) {
        return NetReportCache.getInstance().queryRecords(start, end);
    }
}
