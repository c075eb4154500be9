/*
 * Counts Java crashes on disk. Each call logs a warning line to Logan and adds one to the integer
 * "crash_reporter_java_count" in the private preferences file "crash_reporter_record_count". The
 * rate limiter built in CrashReporterConfig.l() reads the same counter and wipes app data once the
 * count reaches 2.
 */
package com.sankuai.kga.init.attach;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class CrashCountRecorder implements com.meituan.crashreporter.a {
    private final Application application;

    public CrashCountRecorder(Application application2) {
        this.application = application2;
    }

    @Override
    public final Map<String, Object> getCrashInfo(String str, boolean z) {
        Logan.w("app detect crash", 3);
        Application application2 = this.application;
        Object[] objArr = {application2};
        ChangeQuickRedirect changeQuickRedirect = CrashReporterTask.changeQuickRedirect;
        // A patch registered on CrashReporterTask's shared redirect replaces the increment. In
        // both branches the method returns null, so it never adds extra crash info.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8988883)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8988883);
        } else {
            SharedPreferences sharedPreferences = application2.getSharedPreferences("crash_reporter_record_count", Context.MODE_PRIVATE);
            // A missing key reads as 0, so the first recorded crash stores 1 and the second stores
            // 2.
            int i = sharedPreferences.getInt("crash_reporter_java_count", 0) + 1;
            sharedPreferences.edit().putInt("crash_reporter_java_count", i).apply();
        }
        return null;
    }
}
