package com.sankuai.meituan.skyeye.library.core;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the report records that ReportCache keeps and ReportSender sends.
 */
public final class ReportDataParse {
    private ReportDataParse() {
    }

    /** One report; equal reports are kept once in the cache. */
    public static final class ReportData {
        public String business;
        public String module;
        public String pageName;
        public String type;
        public String reportJson;
        public int weight;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReportData)) {
                return false;
            }
            ReportData that = (ReportData) o;
            return weight == that.weight && eq(business, that.business) && eq(module, that.module)
                    && eq(pageName, that.pageName) && eq(type, that.type) && eq(reportJson, that.reportJson);
        }

        @Override
        public int hashCode() {
            int h = 17;
            for (Object part : new Object[]{business, module, pageName, type, reportJson}) {
                h = h * 31 + (part == null ? 0 : part.hashCode());
            }
            return h * 31 + weight;
        }

        private static boolean eq(Object a, Object b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    /** The params as the JSON log of the report, with the business added. */
    public static String parseParams(String business, Map params) {
        Map<Object, Object> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("business", business);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(all);
    }

    /**
     * The report, or null when the config does not allow it or the controller turns it down.
     * The controller receives every report it accepts.
     */
    public static ReportData createReportData(String business, String module, String pageName, String type, Map params,
            boolean requireLoginInfo, String reportJson, SkyeyeMonitorImpl.ReportController controller) {
        if (business == null || module == null || type == null) {
            return null;
        }
        if (!SkyeyeConfig.getInstance().isReportAllowed(SkyeyeFacade.product, type, requireLoginInfo)) {
            return null;
        }
        ReportData data = new ReportData();
        data.business = business;
        data.module = module;
        data.pageName = pageName;
        data.type = type;
        data.reportJson = reportJson;
        data.weight = 1;
        if (controller != null && !controller.accept(data)) {
            return null;
        }
        return data;
    }
}
