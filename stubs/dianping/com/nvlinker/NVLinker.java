// Stand-in for the outside NVLinker SDK (dianping.com.nvlinker): holds the app context, app id and the
// ILikner that the networking SDKs ask for city id and unionId, and tracks the app's background state
// from the activity lifecycle.
package dianping.com.nvlinker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NVLinker {

    public interface ILikner {
        String getCityID();

        String getUnionID();
    }

    public interface AppBackgroundStateListener {
        void onBackgroundStateChanged(boolean inBackground);
    }

    private static volatile boolean linkerInit;
    private static Context context;
    private static int appId;
    private static String channel;
    private static String version;
    private static ILikner likner;
    private static volatile boolean background = true;
    private static int startedActivities;
    private static final List<AppBackgroundStateListener> listeners = new CopyOnWriteArrayList<>();

    private NVLinker() {
    }

    public static synchronized void init(Context ctx, int id, String appChannel, String appVersion, ILikner callback) {
        if (linkerInit) {
            return;
        }
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        appId = id;
        channel = appChannel;
        version = appVersion;
        likner = callback;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new LifecycleWatcher());
        }
        linkerInit = true;
    }

    public static boolean isLinkerInit() {
        return linkerInit;
    }

    public static Context getContext() {
        return context;
    }

    public static int getAppID() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getVersion() {
        return version;
    }

    public static String getUnionID() {
        ILikner l = likner;
        return l == null ? "" : l.getUnionID();
    }

    public static String getCityID() {
        ILikner l = likner;
        return l == null ? "" : l.getCityID();
    }

    /** The app's request monitor (the network SDK's monitor service). */
    public static com.dianping.monitor.impl.DefaultMonitorService getMonitor() {
        return linkerInit ? com.dianping.nvnetwork.NVGlobal.monitorService() : null;
    }

    private static volatile int fetchIpAppId;

    /** The app id used when fetching server IPs. */
    public static void setFetchIPAppId(int appId) {
        fetchIpAppId = appId;
    }

    /** The app's Horn remote config. */
    public static dianping.com.nvlinker.stub.IHorn getHorn() {
        return HORN;
    }

    private static final dianping.com.nvlinker.stub.IHorn HORN = new dianping.com.nvlinker.stub.IHorn() {
        @Override
        public void register(String key, final ConfigListener listener) {
            com.meituan.android.common.horn.Horn.register(key, new com.meituan.android.common.horn.HornCallback() {
                @Override
                public void onChanged(boolean enable, String data) {
                    listener.onChanged(enable, data);
                }
            });
        }

        @Override
        public String accessCache(String key) {
            return com.meituan.android.common.horn.Horn.accessCache(key);
        }
    };

    public static boolean isAppBackground() {
        return background;
    }

    public static void registerBackgroundStateListener(AppBackgroundStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static void setBackground(boolean inBackground) {
        if (background == inBackground) {
            return;
        }
        background = inBackground;
        for (AppBackgroundStateListener listener : listeners) {
            listener.onBackgroundStateChanged(inBackground);
        }
    }

    /** The app is in the background when no activity is started. */
    private static final class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            setBackground(false);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities = Math.max(0, startedActivities - 1);
            if (startedActivities == 0) {
                setBackground(true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
