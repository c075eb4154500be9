// Stand-in for the KNB/Titans web container SDK (outside code): the container's app-provided environment, settings, white sets and bridge performer.
package com.sankuai.meituan.android.knb;

import android.content.Context;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KNBWebManager {
    private static volatile boolean initialized;
    private static volatile AbstractJSBPerformer performer;
    private static IEnvironment environment;
    private static ISetting setting;
    private static IWhiteSet whiteSet;

    public static void init(Context context, AbstractJSBPerformer jsbPerformer, IEnvironment env, ISetting webSetting, IWhiteSet set) {
        performer = jsbPerformer;
        environment = env;
        setting = webSetting;
        whiteSet = set;
    }

    /** Runs the app's KNBInitCallbacks ("knb_init") once, before the first page opens. */
    public static synchronized void ensureInit(Context context) {
        if (initialized) {
            return;
        }
        List<KNBInitCallback> callbacks = ServiceLoaderManager.loadServices(KNBInitCallback.class, "knb_init");
        for (KNBInitCallback callback : callbacks) {
            callback.init(context.getApplicationContext());
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static IEnvironment getEnvironment() {
        return environment;
    }

    public static ISetting getSetting() {
        return setting;
    }

    public static IWhiteSet getWhiteSet() {
        return whiteSet;
    }

    public static AbstractJSBPerformer getJsbPerformer() {
        return performer;
    }

    public interface IEnvironment {
        String getKNBAppId();

        String getDeviceId();

        String getCityId();

        String getCityName();

        String getLocateCityId();

        String getLocateCityName();

        String getFingerprint();

        String getChannel();

        String getMac();

        String getUserToken();

        String getUserId();

        String getLat();

        String getLng();

        String getUUID();

        boolean geolocationEnable();

        Map<String, String> getAppInfoExtras();

        String getWebviewUri();

        String getDeviceLevel();

        String getIMEI();
    }

    public interface ISetting {
        boolean isDebug();

        int getWebTimeout();
    }

    public interface IWhiteSet {
        Set<String> getHostWhiteSet();

        Set<String> getPrefixWhiteSet();

        Set<String> getSchemeWhiteSet();
    }
}
