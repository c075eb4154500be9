/*
 * Holds Pike's process-wide settings as static volatile fields, so any thread reads the latest
 * written value without a lock. Init-time facts (appContext, environment, version, initListener)
 * feed getUnionId and createSdkConfig, which read them at call time, so a value set later is only
 * seen by later calls. HornConfig's listener overwrites five of the switches whenever Horn
 * delivers a non-empty config for an enabled key. The debug server comes from a JVM system
 * property rather than from any field here.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvtunnelkit.kit.TunnelOptions;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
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
    /**
     * Both flags start false; being AtomicBoolean, a compareAndSet on them lets exactly one caller
     * win the transition from false to true.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);
    public static final AtomicBoolean initDone = new AtomicBoolean(false);
    public static volatile JSONObject sdkConfig;
    public static volatile boolean enabled = true;
    public static volatile boolean autoConnectEnabled = true;
    public static volatile boolean backgroundEnabled;
    public static volatile int connectTimeout = 10000;
    public static volatile boolean fetchIpAppIdEnabled;

    /** The server environment the aliases and topics are kept under. */
    public enum EnvType {
        Product, Beta, Stage
    }

    public static volatile EnvType envType = EnvType.Product;
    public static volatile boolean installProvider = true;
    public static volatile int heartbeatTimeoutThreshold = 3;
    public static volatile int maxHeartbeatLostCount = 3;
    public static volatile int forceCloseThreshold = 3;
    public static volatile long closeDelayMillis = 10000L;
    /** 5 gzips the frames sent up */
    public static volatile int compressType = -1;
    public static volatile int connectionOption;
    public static volatile boolean processHttpDnsEnabled;
    public static volatile String processHttpDnsHost = "";
    public static volatile boolean lbHttpDnsEnabled;
    public static volatile String lbHttpDnsHost = "";
    public static volatile int lbHttpDnsInterval = 30;
    public static volatile int lbRequestInterval = 60;
    public static volatile boolean labLbEnabled;
    public static volatile String labLbAddress = "";
    public static volatile String lbAddress = "";
    public static volatile boolean ipv6Enabled;
    public static volatile boolean enableIpv6;
    public static volatile int addressRefreshInterval = 60;
    public static volatile boolean liveMultiTunnelEnable = true;
    public static volatile int liveTunnelMaxCount = 5;
    public static volatile boolean aliasCacheEnabled = true;
    /**
     * Copy-on-write sets let one thread iterate while another adds without a
     * ConcurrentModificationException; adding a name already present changes nothing.
     */
    public static final Set<String> aliasCacheExcluded = new CopyOnWriteArraySet<>();
    public static volatile boolean aliasMergeEnabled;
    public static final Set<String> aliasReplaceBizIds = new CopyOnWriteArraySet<>();
    public static volatile boolean clearAckOnLogin;
    public static volatile boolean consumeAckEnabled = true;
    public static volatile boolean rrpcAckLoopEnabled;
    public static volatile boolean rrpcMinuteAckEnabled;
    public static volatile int maxLoginRetryTimes = 3;
    public static volatile boolean disableRrpcTimeout;
    public static volatile boolean syncTopicEnabled = true;
    public static volatile boolean reliableSendEnabled;
    public static volatile int reliableSendRetryCount = 2;
    public static volatile long reliableSendTimeout = 5000L;
    public static volatile boolean recordTopicEnabled = true;
    public static volatile long sendTimeout = 10000L;
    public static volatile boolean monitorEnabled = true;
    public static volatile String monitorTag = "pike";
    public static volatile int ackMode;
    public static volatile int reportFlag;
    /** whether rrpc down reports go out */
    public static volatile boolean rrpcDownReportEnabled = true;

    /**
     * Only static members, so the class is never instantiated.
     */
    private PikeCoreConfig() {
    }

    public static boolean isLabLbEnabled() {
        return labLbEnabled;
    }

    public static boolean isConsumeAckEnabled() {
        return consumeAckEnabled;
    }

    public static boolean isRrpcMinuteAckEnabled() {
        return rrpcMinuteAckEnabled;
    }

    /** The tunnel kit's monitor, the app's request monitor. */
    public static com.dianping.monitor.impl.DefaultMonitorService createProvider() {
        return getMonitorService();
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
        // Reading initListener once into a local means a concurrent reset between the null check
        // and the call cannot cause a NullPointerException.
        PikeGlobal.InitCallback callback = initListener;
        String unionId = callback == null ? null : callback.unionid();
        // A missing callback and a callback returning null both give "", so callers never get
        // null.
        return unionId == null ? "" : unionId;
    }

    /** A server named by the setting makes this a debug (non-production) environment. */
    public static boolean isDebugEnv() {
        // TextUtils.isEmpty is true for null as well as "", so an unset property and an empty one
        // both count as not debug.
        return !TextUtils.isEmpty(getDebugServerAddress());
    }

    public static String getDebugServerAddress() {
        // Read from the system properties on every call, so setting the property at runtime
        // changes the next result.
        return System.getProperty(SERVER_ADDRESS_PROPERTY);
    }

    /** The app's request monitor. */
    public static com.dianping.monitor.impl.DefaultMonitorService getMonitorService() {
        return com.dianping.nvnetwork.NVGlobal.monitorService();
    }

    public static TunnelOptions getTunnelOptions() {
        // A fresh TunnelOptions each call, so one caller's changes do not leak into another's.
        return new TunnelOptions().setHost("pike");
    }

    /** The SDK facts sent with login: app id, version and unionId. */
    public static JSONObject createSdkConfig() {
        JSONObject config = new JSONObject();
        // The catch swallows any failure, so an object is always returned, possibly without the
        // later keys; a null version leaves the "version" key out because org.json's put with a
        // null value removes the name.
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
                // A disabled key or empty data keeps every current value unchanged.
                if (enable && !TextUtils.isEmpty(data)) {
                    try {
                        // A parse error is only logged; malformed JSON fails in the JSONObject
                        // constructor before any field is assigned, so all five keep their values.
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
            // Each optX falls back to the field's own current value, so an absent key keeps what
            // was set before; e.g. {"connectTimeout":5000} changes only connectTimeout to 5000.
            enabled = object.optBoolean("enabled", enabled);
            autoConnectEnabled = object.optBoolean("autoConnect", autoConnectEnabled);
            backgroundEnabled = object.optBoolean("backgroundEnabled", backgroundEnabled);
            connectTimeout = object.optInt("connectTimeout", connectTimeout);
            fetchIpAppIdEnabled = object.optBoolean("fetchIpAppId", fetchIpAppIdEnabled);
        }
    }
}
