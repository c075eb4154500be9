/*
 * Formats log entries tagged LinkBetter and sends them to System.out or System.err and to Logan,
 * gated by the static enabled flag. logObject and logMessage funnel into logWithExtras, which
 * wraps the message and extras in a LogRecord, while reportError builds a record carrying a
 * throwable instead. Each record is rendered once by formatRecord for the console and separately
 * by writeToLogan. Both paths add LinkBetter to the record's own tag set. A lazily created, weakly
 * held Gson serializes extras to JSON. Every method first asks PatchProxy and, if a redirect
 * exists, hands the call off there.
 */
package com.sankuai.kga.perf.betterlink.log;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class LinkLogger {
    /**
     * While false, logObject, logWithExtras and reportError produce no output. Nothing in this
     * class assigns it.
     */
    public static boolean enabled;

    /**
     * A weak reference lets the Gson instance be collected between uses, and getGson rebuilds it
     * on demand.
     */
    public static WeakReference<Gson> gsonRef;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6476224082481286443L);
    }

    /**
     * 打印一个对象
     */
    public static void logObject(String message, Object object) {
        Object[] objArr = {message, object};
        ChangeQuickRedirect changeQuickRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14352809)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14352809);
            return;
        }
        // Checked before the map is built, so disabled logging allocates nothing.
        if (!enabled) {
            return;
        }
        final HashMap<String, Object> map = new HashMap<>();
        // The object is keyed by its simple class name. For example, an IllegalStateException ends
        // up as extras {"IllegalStateException": ...}.
        map.put(object.getClass().getSimpleName(), object);
        logWithExtras(message, map);
    }


    /**
     * 打印LinkBetter TAG日志
     */
    public static void logWithExtras(String message, Map<String, Object> extras) {
        Object[] objArr = {message, extras};
        ChangeQuickRedirect changeQuickRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8172700)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8172700);
            return;
        }
        // A nested redirect check with its own id guards the record-building step. The record is
        // built only when enabled and the message is non-empty, so a null or "" message is dropped
        // silently.
        Object[] tagArgs = {message, null, extras};
        ChangeQuickRedirect tagRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(tagArgs, null, tagRedirect, 504965)) {
            PatchProxy.accessDispatch(tagArgs, null, tagRedirect, 504965);
        } else if (enabled && !TextUtils.isEmpty(message)) {
            // 转换为内部日志实体LogRecord
            final LogRecord record = new LogRecord(message);
            if (!TextUtils.isEmpty(null)) {
                record.addNullTag();
            }
            // Null or empty extras leave the record's own empty map in place, which formatRecord
            // and writeToLogan then skip.
            if (extras != null && !extras.isEmpty()) {
                record.putExtras(extras);
            }
            Object[] writeArgs = {record};
            ChangeQuickRedirect writeRedirect = LinkLogger.changeQuickRedirect;
            if (PatchProxy.isSupport(writeArgs, null, writeRedirect, 14363841)) {
                PatchProxy.accessDispatch(writeArgs, null, writeRedirect, 14363841);
            } else if (enabled) {
                Object[] printArgs = {record};
                ChangeQuickRedirect printRedirect = LinkLogger.changeQuickRedirect;
                if (PatchProxy.isSupport(printArgs, null, printRedirect, 11008453)) {
                    PatchProxy.accessDispatch(printArgs, null, printRedirect, 11008453);
                } else {
                    // The console line is produced first. Because formatRecord adds LinkBetter to
                    // the record's tags, writeToLogan receives the same tag set.
                    println(System.out, formatRecord(record));
                }
                writeToLogan(record);
            }
        }
    }

    /**
     * 打印带错误日志的
     */
    public static void reportError(Throwable throwable) {
        Object[] objArr = {"BabelReporter sendReport Babel.log fail", throwable};
        ChangeQuickRedirect changeQuickRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16288717)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16288717);
            return;
        }
        Object[] errorArgs = {"BabelReporter sendReport Babel.log fail", null, throwable, null};
        ChangeQuickRedirect errorRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(errorArgs, null, errorRedirect, 295408)) {
            PatchProxy.accessDispatch(errorArgs, null, errorRedirect, 295408);
        } else if (enabled && !TextUtils.isEmpty("BabelReporter sendReport Babel.log fail")) {
            // 转换为内部日志实体LogRecord
            final LogRecord record = new LogRecord("BabelReporter sendReport Babel.log fail");
            if (!TextUtils.isEmpty(null)) {
                record.addNullTag();
            }
            // The throwable is attached only on this path. formatRecord turns it into a stack
            // trace, but writeToLogan does not include it.
            record.throwable = throwable;
            Object[] writeArgs = {record};
            ChangeQuickRedirect writeRedirect = LinkLogger.changeQuickRedirect;
            if (PatchProxy.isSupport(writeArgs, null, writeRedirect, 4084422)) {
                PatchProxy.accessDispatch(writeArgs, null, writeRedirect, 4084422);
            } else if (enabled) {
                Object[] printArgs = {record};
                ChangeQuickRedirect printRedirect = LinkLogger.changeQuickRedirect;
                if (PatchProxy.isSupport(printArgs, null, printRedirect, 5085896)) {
                    PatchProxy.accessDispatch(printArgs, null, printRedirect, 5085896);
                } else {
                    // Error records go to System.err, not System.out.
                    println(System.err, formatRecord(record));
                }
                writeToLogan(record);
            }
        }
    }

    public static Gson getGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6103713)) {
            return (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6103713);
        }
        Gson gson;
        // There are three cases: no reference yet, a reference whose Gson was collected (get
        // returns null), or a live instance that is reused. There is no locking, so concurrent
        // callers may each build their own instance.
        if (gsonRef == null) {
            gson = new Gson();
            gsonRef = new WeakReference<>(gson);
        } else {
            gson = gsonRef.get();
            if (gson == null) {
                gson = new Gson();
                gsonRef = new WeakReference<>(gson);
            }
        }
        return gson;
    }

    public static void println(PrintStream stream, String line) {
        Object[] objArr = {stream, line};
        ChangeQuickRedirect changeQuickRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14805387)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14805387);
            return;
        }
        stream.println(line);
    }

    public static String formatRecord(LogRecord record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5598947)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5598947);
        }
        // The record's own set is mutated, so the LinkBetter tag persists on the record. HashSet
        // iteration order is unspecified, so the order of bracketed tags may vary.
        HashSet<String> tags = record.tags;
        if (!tags.contains("LinkBetter")) {
            tags.add("LinkBetter");
        }
        final StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            sb.append("[").append(tag).append("]");
        }
        // For example, message "start" with only the LinkBetter tag, no extras and no throwable
        // renders as "[LinkBetter]msg:start".
        sb.append("msg:").append(record.message);
        // 打印额外信息
        if (record.extras != null && !record.extras.isEmpty()) {
            sb.append(", ").append("extras").append(":");
            // toJson returns null on failure, which appears as "extras:null".
            sb.append(toJson(record.extras));
        }
        // 打印错误信息
        String stackTraceString = null;
        // The stack trace lookup uses LogRecord's redirect field, not LinkLogger's. Otherwise
        // Log.getStackTraceString builds it from the throwable, and an empty result is left out.
        Object[] traceArgs = new Object[0];
        ChangeQuickRedirect recordRedirect = LogRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(traceArgs, record, recordRedirect, 4120099)) {
            stackTraceString = (String) PatchProxy.accessDispatch(traceArgs, record, recordRedirect, 4120099);
        } else if (record.throwable != null) {
            stackTraceString = Log.getStackTraceString(record.throwable);
        }
        if (!TextUtils.isEmpty(stackTraceString)) {
            // The trace starts on its own line after the "stackTrace:" label.
            sb.append(", ").append("stackTrace").append(":").append("\n");
            sb.append(stackTraceString);
        }
        return sb.toString();
    }

    public static String toJson(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 385017)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 385017);
        }
        try {
            // Any failure during serialization is swallowed and the method returns null.
            return getGson().toJson(object);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void writeToLogan(LogRecord record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8532131)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8532131);
            return;
        }
        HashSet<String> tags = record.tags;
        // Same tag insertion as formatRecord, because this public method can receive a record that
        // was never formatted.
        if (!tags.contains("LinkBetter")) {
            tags.add("LinkBetter");
        }
        final StringBuilder builder = new StringBuilder();
        builder.append(record.message);
        if (record.extras != null && !record.extras.isEmpty()) {
            builder.append(", ").append("extras").append(":");
            // Unlike the console format, the JSON starts on a new line and no stack trace is
            // written. For example, message "a" with extras {k=1} becomes "a, extras:\n{"k":1}".
            builder.append("\n").append(toJson(record.extras));
        }
        // The tag set is copied into an array sized to it for Logan.w.
        Logan.w(builder.toString(), 3, tags.toArray(new String[tags.size()]));
    }

    /**
     * 打印一条带 LinkBetter 标签的日志
     */
    public static void logMessage(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = LinkLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 493018)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 493018);
        } else {
            // Delegates with null extras, so only the message and the LinkBetter tag reach the
            // outputs.
            logWithExtras(message, null);
        }
    }
}
