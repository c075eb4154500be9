/*
 * Records, per app id, the loader ids of live app loaders in two maps guarded by the class lock.
 * registerLoad and unregisterLoad first update loadCounts in the calling process, then forward the
 * same id to the tracker. In the main process the tracker is a LocalLoadTracker; elsewhere it is
 * an IPC proxy for LocalLoadTracker bound to the main process. LocalLoadTracker's callbacks update
 * localLoadCounts. setCurrentApp stores the id and forwards it the same way, and hasMultipleLoads
 * answers from localLoadCounts.
 */
package com.meituan.msc.common.framework;


import android.support.annotation.NonNull;

import com.meituan.msc.common.process.MSCProcess;
import com.meituan.msc.common.process.ipc.IPCInvoke;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.AppLoaderImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppLoadTracker {
    /**
     * Patch hook shared by every method here: when PatchProxy.isSupport reports a patch for a
     * method's id, PatchProxy.accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chosen once in the static initializer below; every register, unregister and app change is
     * forwarded through it after the local state is updated.
     */
    @NonNull
    public static LoadTracker tracker;
    /**
     * Set by setCurrentApp and reset to an empty string by unregisterValue once loadCounts has no
     * app left.
     */
    public static String currentAppId;
    /**
     * App id to loader ids registered in this process; a list may hold the same id twice since
     * registration does not check, and removal takes out one occurrence at a time.
     */
    public static final HashMap<String, List<Integer>> loadCounts = new HashMap<>();
    /**
     * Same shape as loadCounts, but written only through LocalLoadTracker callbacks and read by
     * hasMultipleLoads.
     */
    public static final HashMap<String, List<Integer>> localLoadCounts = new HashMap<>();

    /**
     * Receiver of load events, implemented by LocalLoadTracker; ids travel boxed as Integer.
     */
    public interface LoadTracker {
        void onAppChanged(String str);

        void onRegister(String str, Integer num);

        void onRelease(String str, Integer num);
    }

    /**
     * Applies each callback to the static maps of the process it runs in; outside the main process
     * the tracker field holds an IPC proxy for this class instead of an instance.
     */
    public static final class LocalLoadTracker implements LoadTracker {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final void onAppChanged(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 6313470)) {
                PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 6313470);
            } else {
                AppLoadTracker.syncCurrentApp(str);
            }
        }

        public final void onRegister(String str, Integer num) {
            if (PatchProxy.isSupport(new Object[]{str, num}, this, changeQuickRedirect, 5527030)) {
                PatchProxy.accessDispatch(new Object[]{str, num}, this, changeQuickRedirect, 5527030);
            } else {
                // Unboxing throws NullPointerException if num is null.
                AppLoadTracker.registerLocalValue(str, num.intValue());
            }
        }

        public final void onRelease(String str, Integer num) {
            if (PatchProxy.isSupport(new Object[]{str, num}, this, changeQuickRedirect, 2427944)) {
                PatchProxy.accessDispatch(new Object[]{str, num}, this, changeQuickRedirect, 2427944);
            } else {
                AppLoadTracker.unregisterLocalValue(str, num.intValue());
            }
        }
    }

    static {
        // In the main process events go straight to a local instance, so main-process loads reach
        // localLoadCounts without IPC.
        if (MSCProcess.isInMainProcess()) {
            tracker = new LocalLoadTracker();
        } else {
            tracker = (LoadTracker) IPCInvoke.getProxy(LocalLoadTracker.class, MSCProcess.MAIN);
        }
    }

    public static void registerLoad(String str, AppLoader appLoader) {
        if (PatchProxy.isSupport(new Object[]{str, appLoader}, null, changeQuickRedirect, 5279280)) {
            PatchProxy.accessDispatch(new Object[]{str, appLoader}, null, changeQuickRedirect, 5279280);
            return;
        }
        // For app "a" and loader id 5, loadCounts gets 5 appended under "a" here, and the tracker
        // then records 5 under "a" in localLoadCounts.
        int loaderId = appLoader.getLoaderId();
        registerValue(str, loaderId);
        tracker.onRegister(str, Integer.valueOf(appLoader.getLoaderId()));
    }

    private static void registerValue(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, Integer.valueOf(i)}, null, changeQuickRedirect, 5815126)) {
            PatchProxy.accessDispatch(new Object[]{str, Integer.valueOf(i)}, null, changeQuickRedirect, 5815126);
            return;
        }
        synchronized (AppLoadTracker.class) {
            List list = loadCounts.get(str);
            if (list == null) {
                // A fresh list is not in the map yet, which is why the put below always runs.
                list = new ArrayList();
            }
            list.add(Integer.valueOf(i));
            loadCounts.put(str, list);
        }
    }

    private static void registerLocalValue(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, Integer.valueOf(i)}, null, changeQuickRedirect, 16165813)) {
            PatchProxy.accessDispatch(new Object[]{str, Integer.valueOf(i)}, null, changeQuickRedirect, 16165813);
            return;
        }
        synchronized (AppLoadTracker.class) {
            List list = localLoadCounts.get(str);
            if (list == null) {
                list = new ArrayList();
            }
            list.add(Integer.valueOf(i));
            localLoadCounts.put(str, list);
        }
    }

    public static void unregisterLoad(String str, AppLoader appLoader) {
        if (PatchProxy.isSupport(new Object[]{str, appLoader}, null, changeQuickRedirect, 11705265)) {
            PatchProxy.accessDispatch(new Object[]{str, appLoader}, null, changeQuickRedirect, 11705265);
            return;
        }
        // The cast throws ClassCastException for any AppLoader that is not an AppLoaderImpl.
        AppLoaderImpl loaderImpl = (AppLoaderImpl) appLoader;
        int loaderId = loaderImpl.getLoaderId();
        unregisterValue(str, loaderId);
        tracker.onRelease(str, Integer.valueOf(loaderImpl.getLoaderId()));
    }

    private static void unregisterValue(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, Integer.valueOf(i)}, null, changeQuickRedirect, 9206996)) {
            PatchProxy.accessDispatch(new Object[]{str, Integer.valueOf(i)}, null, changeQuickRedirect, 9206996);
            return;
        }
        synchronized (AppLoadTracker.class) {
            List list = loadCounts.get(str);
            if (list != null) {
                // remove(Object) drops the first equal id, not an index: [3, 7, 3] minus 3 becomes
                // [7, 3].
                list.remove(Integer.valueOf(i));
            }
            if (CollectionUtils.isEmpty(list)) {
                loadCounts.remove(str);
            }
            // Once no app has a live loader in this process, the current app id is cleared to an
            // empty string.
            if (loadCounts.isEmpty()) {
                currentAppId = "";
            }
        }
    }

    private static void unregisterLocalValue(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, Integer.valueOf(i)}, null, changeQuickRedirect, 13698972)) {
            PatchProxy.accessDispatch(new Object[]{str, Integer.valueOf(i)}, null, changeQuickRedirect, 13698972);
            return;
        }
        synchronized (AppLoadTracker.class) {
            List list = localLoadCounts.get(str);
            if (list != null) {
                list.remove(Integer.valueOf(i));
            }
            if (CollectionUtils.isEmpty(list)) {
                localLoadCounts.remove(str);
            }
            localLoadCounts.isEmpty();
        }
    }

    /**
     * Writes currentAppId under the lock, then forwards the id to the tracker after the lock is
     * released, so the forwarded call runs without holding it.
     */
    public static void setCurrentApp(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 14984013)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 14984013);
            return;
        }
        synchronized (AppLoadTracker.class) {
            currentAppId = str;
        }
        tracker.onAppChanged(str);
    }

    // Only takes the tracker lock; the app id is not stored on this side.
    private static void syncCurrentApp(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 11961521)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 11961521);
            return;
        }
        synchronized (AppLoadTracker.class) {
        }
    }

    /**
     * True only when localLoadCounts holds two or more entries for the app: [4] gives false, [4,
     * 9] gives true, and so does [4, 4] since duplicates count.
     */
    public static boolean hasMultipleLoads(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 3229513)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 3229513)).booleanValue();
        }
        boolean z = false;
        synchronized (AppLoadTracker.class) {
            List list = localLoadCounts.get(str);
            if (!CollectionUtils.isEmpty(list) && list.size() > 1) {
                z = true;
            }
        }
        return z;
    }
}
