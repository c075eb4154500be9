/*
 * Defines how an outside implementation supplies network report records for a time window. Callers
 * pass a start and end to getByTimeRange and get back a list of NetReportRecord values, each
 * pairing a field map with a JSON object.
 */
package com.meituan.metrics;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Metrics 网络数据提供者
 * 由外部实现按时间段读取网络数据
 */
@Keep
public abstract class AbsNetReportProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据时间段批量读取
     *
     * @param start 开始时
     * @param end   截止时
     * @return 列表数据
     */
    public abstract List<NetReportRecord> getByTimeRange(long start, long end);

    /**
     * 网络请求数据单元
     * 字段 Map 以及结构化 json
     */
    public static final class NetReportRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, Object> values;
        public JSONObject json;

        /**
         * Stores the given map and JSON object by reference, with no copy and no null check,
         * unless PatchProxy takes over construction.
         */
        public NetReportRecord(Map<String, Object> values, JSONObject json) {
            Object[] objArr = {values, json};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5552468)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5552468);
                return;
            }
            this.values = values;
            this.json = json;
        }
    }
}
