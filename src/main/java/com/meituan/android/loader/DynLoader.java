package com.meituan.android.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.loader.impl.LoaderEnv;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads native libraries that are delivered after install: a library "name" is available once
 * lib&lt;name&gt;.so lies in the loader's directory (files/dynloader). Downloads need a download
 * source to be set; without one toggleDownload fails.
 */
public final class DynLoader {
    /** Loaded libraries. */
    public static final Map<String, Boolean> LOADED = new ConcurrentHashMap<>();
    private static final List<InitListener> PENDING = new ArrayList<>();
    /** Fetches missing libraries into the loader's directory; none in this build. */
    public static volatile DownloadSource downloadSource;

    /** Fetches libraries (config.names) into dir; true when all arrived. */
    public interface DownloadSource {
        boolean download(List<String> names, File dir);
    }

    public static File libraryDir() {
        Context context = LoaderEnv.appContext;
        return context == null ? null : new File(context.getFilesDir(), "dynloader");
    }

    public static File libraryFile(String name) {
        File dir = libraryDir();
        return dir == null ? null : new File(dir, "lib" + name + ".so");
    }

    /** True when the library file of name is present (type: 1 for a .so library). */
    public static boolean available(String name, int type) {
        File file = libraryFile(name);
        return file != null && file.isFile();
    }

    /** Loads the delivered library; false when it is absent or does not link. */
    public static boolean load(String name) {
        if (LOADED.containsKey(name)) {
            return true;
        }
        File file = libraryFile(name);
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            System.load(file.getAbsolutePath());
        } catch (UnsatisfiedLinkError | SecurityException e) {
            return false;
        }
        LOADED.put(name, Boolean.TRUE);
        return true;
    }

    /** listener.onInitFinished() runs once the loader's init has finished (at once when it has). */
    public static void addLoadListener(String name, InitListener listener) {
        synchronized (PENDING) {
            if (!LoaderEnv.initFinished) {
                PENDING.add(listener);
                return;
            }
        }
        listener.onInitFinished();
    }

    /** Called at the end of init: runs the listeners that waited for it. */
    public static void onInitFinished() {
        List<InitListener> listeners;
        synchronized (PENDING) {
            LoaderEnv.initFinished = true;
            listeners = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        for (InitListener listener : listeners) {
            listener.onInitFinished();
        }
    }

    /** Fetches the libraries of config on a worker thread; the callback runs on the main thread. */
    public static void toggleDownload(final DownloadCallback callback, final DownloadConfig config, boolean force) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadSource source = downloadSource;
                File dir = libraryDir();
                final boolean ok = source != null && dir != null && (dir.isDirectory() || dir.mkdirs())
                        && source.download(config == null ? new ArrayList<String>() : config.names, dir);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onDynDownloadSuccess();
                        } else {
                            callback.onDynDownloadFailure();
                        }
                    }
                });
            }
        }, "dynloader-download").start();
    }
}
