/*
 * Loads a typed config for one Horn key: the constructor may register a remote-change callback,
 * then parses the locally cached JSON into cachedConfig. Parsing goes through a shared Gson and
 * falls back to a no-arg instance of configClass when the text is empty or cannot be parsed.
 * Remote pushes go to onRemoteConfigChanged, which is empty here, so the base class never replaces
 * cachedConfig after construction.
 */
package com.meituan.msc.lib.interfaces;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.Map;

/**
 * 默认Config对象通过无参构造方法创建
 */
public class HornConfigLoader<Config> {

    /**
     * 注册Horn回调时的时间戳，单位：毫秒。
     */
    public long lastSyncTime;
    /**
     * Guards registerHornCallback so each loader registers its callback at most once.
     */
    public boolean registered;

    /**
     * Params handed to Horn at registration; null until registerHornCallback runs, and the base
     * getParams returns this field.
     */
    public Map<String, Object> registerParams;

    public String hornKey;
    public Class<? extends Config> configClass;
    /**
     * Set from the local cache in the constructor; volatile so a value assigned on another thread
     * is seen by getConfig callers.
     */
    public volatile Config cachedConfig;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7053220091242195966L);
    }

    public static final Gson gson = new Gson();

    public HornConfigLoader(String hornKey, Class<? extends Config> configClass) {
        this(hornKey, configClass, true);
    }

    public HornConfigLoader(String hornKey, Class<? extends Config> configClass, boolean registerCallback) {
        this.registered = false;
        this.registerParams = null;
        this.hornKey = hornKey;
        this.configClass = configClass;
        // Runs before initCache and calls the overridable getParams, so a subclass override runs
        // before the subclass constructor body; the base version returns null at this point.
        if (registerCallback) {
            registerWithDefaultParams();
        }
        initCache();
    }

    /**
     * 创建Config对象(默认无参构造方法)
     *
     * @return Config
     */
    public final Config createDefaultConfig() {
        // Needs an accessible no-arg constructor on configClass; any reflective failure is
        // rethrown unchecked.
        try {
            return configClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    public final Config parseConfigWithFallback(String result, boolean useDefault) {
        Config config = null;
        // Null or empty text skips Gson entirely; a parse error is logged, not thrown.
        if (!TextUtils.isEmpty(result)) {
            try {
                config = gson.fromJson(result, configClass);
            } catch (Throwable e) {
                MSCLogger.error("HornConfig", e, "Failed to parse horn data with horn file: ", hornKey);
            }
        }
        // Example: result "" with useDefault true gives a default instance; with useDefault false
        // it gives null.
        if (config == null && useDefault) {
            return createDefaultConfig();
        } else {
            return config;
        }
    }

    /**
     * Description: 读取缓存,并记录耗时
     */
    private void initCache() {
        final long start = System.currentTimeMillis();
        final String config = Horn.accessCache(hornKey);
        cachedConfig = parseConfig(config);
        MSCLogger.info("HornConfig",
                "Spend", (System.currentTimeMillis() - start),
                "ms to read horn config from local:", hornKey,
                " config:", config);
    }

    public final void registerWithDefaultParams() {
        registerHornCallback(getParams());
    }

    public final void registerHornCallback(final Map<String, Object> params) {
        if (registered) {
            return;
        }
        // Taken before Horn.register, so it marks when the callback was requested.
        lastSyncTime = System.currentTimeMillis();
        registerParams = params;
        Horn.register(hornKey, new HornCallback() {
            @Override
            public void onChanged(boolean success, final String config) {
                // Failed or empty pushes are dropped and never reach onRemoteConfigChanged.
                if (!success || TextUtils.isEmpty(config)) {
                    return;
                }
                onRemoteConfigChanged(config);
                MSCLogger.info("HornConfig", "Receive remote config:", hornKey, " config:", config);
            }
        }, params);
        // Set only after Horn.register returns, so a call that threw leaves a later retry
        // possible.
        registered = true;
    }

    public final Config parseConfig(String config) {
        return parseConfigWithFallback(config, true);
    }


    public final Config getConfig() {
        return cachedConfig;
    }

    /**
     * @return 所有配置key和参数
     */
    public Map<String, Object> getParams() {
        return registerParams;
    }

    public final String getHornKey() {
        return hornKey;
    }

    /**
     * Subclass hook that receives only successful, non-empty remote payloads.
     */
    public void onRemoteConfigChanged(String remoteConfig) {

    }
}
