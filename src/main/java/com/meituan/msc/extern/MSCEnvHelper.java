package com.meituan.msc.extern;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.modules.container.WarmUpTask;
import com.meituan.msc.modules.container.fusion.FusionPageManager;
import com.meituan.msc.modules.manager.IMSCLibraryInterface;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide MSC environment: the host's env info and context, and the host services handed in at init.
 */
public final class MSCEnvHelper {
    public static final Object INIT_LOCK = new Object();
    /** Tasks the host queues to run on the main thread once the environment is set up. */
    public static final DelayedInitQueue delayedInitQueue = new DelayedInitQueue();

    private static volatile IEnvInfo envInfo;
    private static volatile Context context;
    private static volatile String defaultAppId;
    private static volatile FusionPageManager fusionPageManager;
    private static volatile ICityController cityController;
    private static volatile MSCUserCenter userCenter;
    private static volatile Pair<String, String> customUA;

    private MSCEnvHelper() {
    }

    public static void init(IEnvInfo info) {
        synchronized (INIT_LOCK) {
            envInfo = info;
            Context ctx = info.getApplicationContext();
            context = ctx != null && ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        delayedInitQueue.flush();
        DelayedExecutor.execute(new WarmUpTask());
        // the render library attaches to the process: its CSS parser and renderer get ready
        for (IMSCLibraryInterface library : ServiceLoaderManager.loadServices(IMSCLibraryInterface.class, null)) {
            library.onAttach(context);
        }
    }

    public static boolean isInited() {
        return envInfo != null;
    }

    public static IEnvInfo getEnvInfo() {
        return envInfo;
    }

    public static Context getContext() {
        return context;
    }

    public static void setDefaultAppID(String appId) {
        defaultAppId = appId;
    }

    public static String getDefaultAppID() {
        return defaultAppId;
    }

    /** True when an MMP link of this app id is to be opened in MSC: the host's own app always is. */
    public static boolean isMMPNeedRouteToMSC(String appId) {
        return appId != null && appId.equals(defaultAppId);
    }

    public static void setFusionPageManager(FusionPageManager manager) {
        fusionPageManager = manager;
    }

    public static FusionPageManager getFusionPageManager() {
        return fusionPageManager;
    }

    public static void setCityController(ICityController controller) {
        cityController = controller;
    }

    public static ICityController getCityController() {
        return cityController;
    }

    public static void setMSCUserCenter(MSCUserCenter center) {
        userCenter = center;
    }

    public static MSCUserCenter getMSCUserCenter() {
        return userCenter;
    }

    public static void setCustomUA(String name, String version) {
        customUA = name == null ? null : new Pair<>(name, version);
    }

    /** The host's location loaders: those MSI's loader factory makes. */
    private static volatile com.meituan.msc.modules.api.map.ILocationLoaderProvider locationLoaderProvider =
            new com.meituan.msc.modules.api.map.MsiLocationLoaderProvider(new com.meituan.msi.DefaultLocationLoaderFactory());

    public static com.meituan.msc.modules.api.map.ILocationLoaderProvider getILocationLoaderProvider() {
        return locationLoaderProvider;
    }

    public static Pair<String, String> getCustomUA() {
        return customUA;
    }

    /** Queue of host tasks that run on the main thread after MSCEnvHelper.init. */
    public static final class DelayedInitQueue {
        private final List<Runnable> pending = new ArrayList<>();

        public void enqueue(Runnable task) {
            synchronized (INIT_LOCK) {
                if (envInfo == null) {
                    pending.add(task);
                    return;
                }
            }
            new Handler(Looper.getMainLooper()).post(task);
        }

        void flush() {
            List<Runnable> tasks;
            synchronized (INIT_LOCK) {
                tasks = new ArrayList<>(pending);
                pending.clear();
            }
            Handler handler = new Handler(Looper.getMainLooper());
            for (Runnable task : tasks) {
                handler.post(task);
            }
        }
    }
}
