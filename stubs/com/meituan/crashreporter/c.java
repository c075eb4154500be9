// Small working replacement for the crash reporter SDK (outside SDK, no files in the tree):
// installs an uncaught-exception handler that asks the config's rate limiter, gathers the
// registered crash info (and, where the config uploads the Logan log, the log's id), writes the
// report under files/crash_reporter/ and hands it to the report listener, then passes the crash
// on to the previous handler. No upload server here.
package com.meituan.crashreporter;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c {

    private static final c instance = new c();
    private static volatile b reportListener;

    private final List<a> infoProviders = new CopyOnWriteArrayList<>();
    private volatile Application application;
    private volatile d config;
    private volatile boolean debug;

    private c() {
    }

    public static c d() {
        return instance;
    }

    /** Reports a caught exception (the tag, where it was caught, is not part of the report). */
    public static void j(Throwable e, String tag) {
        try {
            instance.report(e, true);
        } catch (Throwable ignored) {
        }
    }

    /** Sets the listener told about each written report. */
    public static void i(b listener) {
        reportListener = listener;
    }

    /** Debug mode: reports are also logged. */
    public void h() {
        debug = true;
    }

    public synchronized void e(Application app, d cfg) {
        if (application != null) {
            return;
        }
        application = app;
        config = cfg;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    report(e, true);
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public void g(a provider) {
        if (provider != null) {
            infoProviders.add(provider);
        }
    }

    void report(Throwable e, boolean java) throws Exception {
        d cfg = config;
        Application app = application;
        if (cfg == null || app == null) {
            return;
        }
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        com.meituan.crashreporter.crash.b limiter = cfg.l();
        if (limiter != null && !limiter.a(trace.toString(), java)) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("crashTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        json.put("crash", trace.toString());
        json.put("appKey", cfg.p());
        json.put("appVersion", cfg.e());
        json.put("channel", cfg.h());
        json.put("uuid", cfg.r());
        json.put("process", cfg.n());
        json.put("customInfo", cfg.k());
        if (cfg.s()) {
            // the app's Logan log of the crash day goes up under the uuid (Logan's union id)
            json.put("loganId", cfg.r());
        }
        for (a provider : infoProviders) {
            Map<String, Object> info = provider.getCrashInfo(trace.toString(), java);
            if (info != null) {
                for (Map.Entry<String, Object> entry : info.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        }
        File dir = new File(app.getFilesDir(), "crash_reporter");
        if (dir.isDirectory() || dir.mkdirs()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".json"))) {
                out.write(json.toString().getBytes("UTF-8"));
            }
        }
        if (debug) {
            Log.e("CrashReporter", json.toString());
        }
        b listener = reportListener;
        if (listener != null) {
            listener.a(json);
        }
    }
}
