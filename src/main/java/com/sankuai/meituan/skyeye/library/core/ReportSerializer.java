/*
 * Converts ReportData records to and from JSON strings for CIPStorage, with Gson doing the field
 * mapping.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.cipstorage.Serializer;

public final class ReportSerializer implements Serializer {

    @Override
    public String serializeAsString(Object o) {
        ReportDataParse.ReportData reportData = (ReportDataParse.ReportData) o;
        // Any Throwable from Gson is swallowed and this initial value is returned.
        String result = "";
        try {
            // HTML escaping is off, so characters such as < and = stay literal in the stored JSON.
            result = new GsonBuilder().disableHtmlEscaping().create().toJson(reportData);
        } catch (Throwable e) {

        }
        return result;
    }

    @Override
    public Object deserializeFromString(String s) {
        // A parse failure returns null rather than throwing.
        ReportDataParse.ReportData reportData = null;
        try {
            reportData = new Gson().fromJson(s, ReportDataParse.ReportData.class);
        } catch (Throwable e) {

        }
        return reportData;

    }
}
