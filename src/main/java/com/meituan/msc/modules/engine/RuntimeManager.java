package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.manager.IMSCLibraryInterface;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one live runtime per app id and hands it to the containers that open the app.
 */
public final class RuntimeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Map<String, MSCRuntime> runtimes = new HashMap<>();
    /** Runtimes that a disableReuse launch replaced while a container still used them; kept (under the runtimes lock) until their last container leaves. */
    private static final java.util.List<MSCRuntime> replaced = new java.util.ArrayList<>();

    static {
        com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager.getInstance().addMetaInfoListener(new RuntimeOfflineHandler());
    }

    private RuntimeManager() {
    }

    /** The app's live runtime, or a new one when there is none or reuse is disabled. */
    public static MSCRuntime obtainRuntime(String appId, boolean disableReuse) {
        MSCRuntime old = null;
        MSCRuntime runtime;
        synchronized (runtimes) {
            runtime = runtimes.get(appId);
            if (runtime != null && (disableReuse || runtime.destroyed || runtime.getAppLoader().isOffline())) {
                old = runtime;
                runtime = null;
            }
            if (runtime == null) {
                runtime = new MSCRuntime(appId);
                runtimes.put(appId, runtime);
                MemoryLeakMonitor.addRuntime(runtime);
            }
        }
        if (old != null && !old.destroyed) {
            boolean unused;
            synchronized (runtimes) {
                unused = old.getUseCount() <= 0;
                if (!unused) {
                    replaced.add(old);
                }
            }
            if (unused) {
                old.destroy(false, "disableReuse");
            }
        }
        MSCLogger.info("RuntimeManager", "obtainRuntime", appId, runtime.id);
        return runtime;
    }

    /** The runtime kept warm with only the base package; none is kept here. */
    public static MSCRuntime getBasePreloadRuntime() {
        return null;
    }

    /** A replaced runtime that its last container left is destroyed, as an unused one is when it is replaced. */
    static void onContainerDetached(MSCRuntime runtime) {
        boolean drop;
        synchronized (runtimes) {
            drop = runtime.getUseCount() <= 0 && replaced.contains(runtime);
        }
        if (drop) {
            runtime.destroy(false, "disableReuse");
        }
    }

    public static MSCRuntime getRuntime(String appId) {
        synchronized (runtimes) {
            return runtimes.get(appId);
        }
    }

    public static void destroyRuntime(MSCRuntime runtime, RuntimeDestroyReason reason) {
        runtime.destroy(false, RuntimeDestroyReason.toString(reason));
    }

    static void remove(MSCRuntime runtime) {
        boolean last;
        synchronized (runtimes) {
            if (runtimes.get(runtime.appId) == runtime) {
                runtimes.remove(runtime.appId);
            }
            replaced.remove(runtime);
            last = runtimes.isEmpty() && replaced.isEmpty();
        }
        // with no runtime left the render library's session ends (its view tags start again)
        if (last) {
            for (IMSCLibraryInterface library : ServiceLoaderManager.loadServices(IMSCLibraryInterface.class, null)) {
                library.onDestroy();
            }
        }
        // A destroyed runtime that is still referenced six minutes later is reported as a leak.
        MemoryLeakMonitor.checkAllRuntimeLeaks();
    }

    /** Kind of the runtime's work for load reports: "preload" for preloaded runtimes, else "launch". */
    public static String getApiTaskType(MSCRuntime runtime) {
        return runtime != null && runtime.source != RuntimeSource.NEW ? "preload" : "launch";
    }

    /** Picks runtimes for processRuntimes. */
    public interface RuntimeMatcher {
        boolean matches(MSCRuntime runtime);
    }

    /** Acts on each runtime that processRuntimes picked. */
    public interface RuntimeHandler {
        void handle(MSCRuntime runtime);
    }

    /** Runs the handler on each live runtime that the matcher picks, replaced ones in use included (outside the runtimes lock). */
    public static void processRuntimes(RuntimeMatcher matcher, RuntimeHandler handler) {
        java.util.List<MSCRuntime> list;
        synchronized (runtimes) {
            list = new java.util.ArrayList<>(runtimes.values());
            list.addAll(replaced);
        }
        for (MSCRuntime runtime : list) {
            if (!runtime.destroyed && matcher.matches(runtime)) {
                handler.handle(runtime);
            }
        }
    }

    /** A runtime that a container still uses is marked offline rather than destroyed. */
    public static boolean shouldMarkOffline(MSCRuntime runtime) {
        return runtime.getUseCount() > 0;
    }
}
