/*
 * Reads "loganId" and "crashTime" from a crash JSON and, when both are non-empty, passes the first
 * ten characters of the crash time with the id to Logan.s.
 */
package com.sankuai.kga.init.attach;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.sankuai.kga.util.KgaLogger;

import java.util.Arrays;

import org.json.JSONObject;

public final class CrashLoganReporter implements com.meituan.crashreporter.b {
    public final void a(JSONObject jSONObject) {
        try {
            // optString gives an empty string for absent keys, so a missing field skips the call.
            // A crashTime shorter than ten characters, or a null JSON object, makes this block
            // throw, and the catch logs the message through KgaLogger instead.
            String optString = jSONObject.optString("loganId");
            String optString2 = jSONObject.optString("crashTime");
            if (!TextUtils.isEmpty(optString) && !TextUtils.isEmpty(optString2)) {
                Logan.s(new String[]{optString2.substring(0, 10)}, optString);
            }
        } catch (Throwable th) {
            Arrays.toString(th.getStackTrace());
            KgaLogger.logError("CrashReporterAsyncTask", th.getMessage());
        }
    }
}
