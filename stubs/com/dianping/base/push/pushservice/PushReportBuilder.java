// Stand-in for the outside DP push service SDK (com.dianping.base.push.pushservice): builds the
// arrival report of a push message: its result code and the message facts.
package com.dianping.base.push.pushservice;

import android.content.Context;

import org.json.JSONObject;

public final class PushReportBuilder {

    private PushReportBuilder() {
    }

    public static String build(Context context, int code, JSONObject message) {
        JSONObject report = new JSONObject();
        try {
            report.put("code", code);
            report.put("package", context.getPackageName());
            report.put("time", System.currentTimeMillis());
            report.put("message", message);
        } catch (Exception ignored) {
        }
        return report.toString();
    }
}
