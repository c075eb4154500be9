package com.dianping.sdk.pike;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvtunnelkit.kit.TunnelOptions;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

import dianping.com.nvlinker.stub.IHorn;

/**
 * Pike's process-wide settings: the app facts set at init and the switches read from the Horn key
 * "pikeConfig". The Pike server is the one named by the setting "pike.server.address" (host:port);
 * without it there is no server to connect to.
 */
public final class PikeCoreConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SERVER_ADDRESS_PROPERTY = "pike.server.address";

    public static volatile Context appContext;
    /** the app id Pike was started with */
    public static volatile int environment;
    public static volatile String version;
    public static volatile PikeGlobal.InitCallback initListener;
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);
    public static final AtomicBoolean initDone = new AtomicBoolean(false);
    public static volatile JSONObject sdkConfig;
    public static volatile boolean enabled = true;
    public static volatile boolean autoConnectEnabled = true;
    public static volatile boolean backgroundEnabled;
    public static volatile int connectTimeout = 10000;
    public static volatile boolean fetchIpAppIdEnabled;

    private PikeCoreConfig() {
    }

    public static Context getContext() {
        return appContext;
    }

    public static int getAppId() {
        return environment;
    }

    public static String getAppVersion() {
        return version;
    }

    public static String getUnionId() {
        PikeGlobal.InitCallback callback = initListener;
        String unionId = callback == null ? null : callback.unionid();
        return unionId == null ? "" : unionId;
    }

    /** A server named by the setting makes this a debug (non-production) environment. */
    public static boolean isDebugEnv() {
        return !TextUtils.isEmpty(getDebugServerAddress());
    }

    public static String getDebugServerAddress() {
        return System.getProperty(SERVER_ADDRESS_PROPERTY);
    }

    /** The app's request monitor. */
    public static com.dianping.monitor.impl.DefaultMonitorService getMonitorService() {
        return com.dianping.nvnetwork.NVGlobal.monitorService();
    }

    public static TunnelOptions getTunnelOptions() {
        return new TunnelOptions().setHost("pike");
    }

    /** The SDK facts sent with login: app id, version and unionId. */
    public static JSONObject createSdkConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put("appId", environment);
            config.put("version", version);
            config.put("unionId", getUnionId());
        } catch (Exception ignored) {
        }
        return config;
    }

    /** The Horn switches of Pike. */
    public static final class HornConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final AtomicBoolean registered = new AtomicBoolean(false);
        public static final IHorn.ConfigListener configListener = new IHorn.ConfigListener() {
            @Override
            public void onChanged(boolean enable, String data) {
                if (enable && !TextUtils.isEmpty(data)) {
                    try {
                        parseConfig(data);
                    } catch (Exception e) {
                        PikeLog.e("Horn", "horn ex", e);
                    }
                }
            }
        };

        private HornConfig() {
        }

        public static void parseConfig(String json) throws Exception {
            JSONObject object = new JSONObject(json);
            enabled = object.optBoolean("enabled", enabled);
            autoConnectEnabled = object.optBoolean("autoConnect", autoConnectEnabled);
            backgroundEnabled = object.optBoolean("backgroundEnabled", backgroundEnabled);
            connectTimeout = object.optInt("connectTimeout", connectTimeout);
            fetchIpAppIdEnabled = object.optBoolean("fetchIpAppId", fetchIpAppIdEnabled);
        }
    }
}
