/*
 * A startup background task that wires up crash handling. execute hands a CrashLoganReporter to
 * c.i, the application and a CrashReporterConfig to c.d().e, then a CrashCountRecorder to c.d().g.
 * When the Application is an AuroraApplication, it also installs HandlerMessageFilter. The static
 * changeQuickRedirect is shared with CrashCountRecorder and CrashReporterConfig, which check it
 * under their own dispatch ids. CrashRateLimiter keeps per-kind report counts in the
 * "MTCrashStrategy_CrashReporter" preferences within a rolling 24-hour window.
 */
package com.sankuai.kga.init.attach;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.aurora.BackgroundTask;
import com.meituan.android.aurora.MessageHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.AppStateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class CrashReporterTask extends BackgroundTask {
    /**
     * Read by CrashReporterConfig.k(), which joins the entries into the "service" diagnostic
     * field.
     */
    public static final ArrayList serviceNames = new ArrayList();
    /**
     * When PatchProxy.isSupport reports a patch for a given id on this redirect, the patched code
     * runs instead of the local body. The outer class's methods and other classes in this package
     * all route through this one field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7841588172043324362L);
    }

    public CrashReporterTask() {
        // The same task name is used as the log tag in CrashLoganReporter's error path.
        super("CrashReporterAsyncTask");
        Object[] objArr = {"CrashReporterAsyncTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2056493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2056493);
        }
    }

    @Override
    public final boolean d() {
        return true;
    }

    @Override
    public final List<String> dependencyNames() {
        // Unless patched, this lists BaseConfigAsyncTask as the single dependency.
        // CrashReporterConfig reads the mthash and channel through BaseConfigAsyncTask.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11920924)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11920924);
        }
        ArrayList arrayList = new ArrayList(1);
        arrayList.add("BaseConfigAsyncTask");
        return arrayList;
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11864214)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11864214);
            return;
        }
        if (AppStateUtils.isNotCompatible()) {
            // On an incompatible app state, c.d().h() runs before anything else is registered.
            com.meituan.crashreporter.c.d().h();
        }
        // The message filter is installed only when the Application extends AuroraApplication; otherwise no
        // filter is set.
        if (application instanceof AuroraApplication) {
            ((AuroraApplication) application).setHook(new HandlerMessageFilter());
        }
        // Order as written: the Logan reporter goes to c.i before c.d().e receives the application
        // and config, and CrashCountRecorder is handed to c.d().g only after that.
        com.meituan.crashreporter.c.i(new CrashLoganReporter());
        com.meituan.crashreporter.c.d().e(application, new CrashReporterConfig(application));
        Objects.requireNonNull(com.meituan.crashreporter.c.d());
        com.meituan.crashreporter.c.d().g(new CrashCountRecorder(application));
        // Deletes "performance_cache.db" from the app's private databases on every execute; when
        // the database does not exist, deleteDatabase just returns false.
        application.getApplicationContext().deleteDatabase("performance_cache.db");
    }

    @Override
    public final void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8078737)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8078737);
            return;
        }
        // Priority is foreground only while super.run() executes. Afterwards it is set to the
        // default, not restored to any earlier value, and a throw from super.run() skips the reset.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        super.run();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Handles certain main-thread messages directly so that known system exceptions
     * on specific OS versions and brands are swallowed instead of crashing the app.
     */
    public static final class HandlerMessageFilter implements MessageHook {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final boolean dispatchMessage(Handler handler, Handler.Callback callback, Message message) {
            boolean z;
            boolean z2;
            Object[] objArr = {handler, callback, message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14904092)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14904092)).booleanValue();
            }
            // First rule: on API 28 (P) or later, a message with what 134 whose obj is a String
            // containing "broadcast" matches. Any exception while testing, such as obj being null
            // or not a String, counts as no match.
            Object[] objArr2 = {message};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 11674891)) {
                z = ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 11674891)).booleanValue();
            } else {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || message.what != 134 || !((String) message.obj).contains("broadcast")) {
                        z2 = false;
                    } else {
                        z2 = true;
                    }
                    z = z2;
                } catch (Exception e) {
                    Arrays.toString(e.getStackTrace());
                    z = false;
                }
            }
            // Any Exception thrown while handling a first-rule message is swallowed, and the
            // message still counts as handled.
            if (z) {
                try {
                    handler.handleMessage(message);
                } catch (Exception e2) {
                    Log.getStackTraceString(e2);
                }
                return true;
            }
            // Second rule: on API 29 (Q) or later, a message with what 159 matches when the brand
            // is OnePlus, vivo or meizu, compared without regard to case.
            Object[] objArr3 = {message};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 14283472)) {
                z = ((Boolean) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 14283472)).booleanValue();
            } else {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || message.what != 159 || !("OnePlus".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.BRAND) || "meizu".equalsIgnoreCase(Build.BRAND))) {
                        z = false;
                    } else {
                        z = true;
                    }
                } catch (Exception e3) {
                    Arrays.toString(e3.getStackTrace());
                    z = false;
                }
            }
            if (!z) {
                return false;
            }
            // For second-rule messages, only an exception whose message contains "Activity top
            // position already set to onTop=" is swallowed. Any other, including one with a null
            // message, is rethrown to the caller.
            try {
                handler.handleMessage(message);
                return true;
            } catch (Exception e4) {
                if (e4.getMessage() == null || !e4.getMessage().contains("Activity top position already set to onTop=")) {
                    throw e4;
                }
                Log.getStackTraceString(e4);
                return true;
            }
        }
    }

    /**
     * Allows at most five crash reports of each kind (Java / native) per 24 hours.
     */
    public static class CrashRateLimiter implements com.meituan.crashreporter.crash.b {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Context used to open the preferences. If it is null, every check allows the report and
         * nothing is recorded.
         */
        public Context context;

        public CrashRateLimiter(Context context2) {
            Object[] objArr = {context2};
            ChangeQuickRedirect changeQuickRedirect = CrashRateLimiter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10314082)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10314082);
            } else {
                this.context = context2;
            }
        }

        @Override
        public synchronized boolean a(String str, boolean z) {
            String str3;
            Object[] objArr = {str, new Byte(z ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 499537)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 499537)).booleanValue();
            }
            Context context2 = this.context;
            if (context2 == null) {
                return true;
            }
            SharedPreferences sharedPreferences = context2.getSharedPreferences("MTCrashStrategy_CrashReporter", Context.MODE_PRIVATE);
            if (z) {
                str3 = "java_crash_report_count";
            } else {
                str3 = "jni_crash_report_count";
            }
            if (TextUtils.isEmpty(str3)) {
                return true;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // With no stored start, j equals the current time, so the first call ever always opens
            // a new window.
            long j = currentTimeMillis - sharedPreferences.getLong("baseCrashReportTime", 0);
            int i = sharedPreferences.getInt(str3, 0);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // While AppStateUtils.isNotCompatible() holds, reports are always allowed and nothing
            // is written.
            if (AppStateUtils.isNotCompatible()) {
                return true;
            }
            // A new window opens when the stored start is 86400000 ms (24 hours) or more in the
            // past, or is not before now (j <= 0). In that case both counters reset and this kind
            // starts at 1. Example: calls within one window store 1, 2, 3, 4 and 5, and the sixth
            // sees i = 5 and is refused.
            if (j <= 0 || j >= 86400000) {
                edit.putLong("baseCrashReportTime", currentTimeMillis);
                edit.putInt("java_crash_report_count", 0);
                edit.putInt("jni_crash_report_count", 0);
                edit.putInt(str3, 1);
                // commit writes synchronously, so the new count is on disk before this method
                // returns true.
                edit.commit();
            } else if (i >= 5) {
                // A refused report writes nothing, so the count stays at 5 until the window
                // resets.
                return false;
            } else {
                edit.putInt(str3, i + 1);
                edit.commit();
            }
            return true;
        }

        /**
         * Deletes all files under the given path except crash records and tombstones.
         */
        public final void deleteRecursively(File file) {
            Object[] objArr = new Object[1];
            int i = 0;
            objArr[0] = file;
            ChangeQuickRedirect changeQuickRedirect = CrashRateLimiter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1152979)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1152979);
                return;
            }
            // Directories are walked but never deleted themselves, so only unprotected files are
            // removed. A path that is neither a file nor a directory, or a directory whose listing
            // returns null, is left as it is.
            if (file.isFile()) {
                String name = file.getName();
                // Matching is a substring test on the file name, so preference files such as
                // "crash_reporter_record_count.xml" and "MTCrashStrategy_CrashReporter.xml" are
                // kept.
                if (!(name.contains("tombstone") || name.contains("crash_reporter_record_count") || name.contains("MTCrashStrategy"))) {
                    file.delete();
                }
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    int length = listFiles.length;
                    while (i < length) {
                        deleteRecursively(listFiles[i]);
                        i++;
                    }
                }
            }
        }
    }
}
