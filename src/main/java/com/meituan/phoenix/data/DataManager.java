package com.meituan.phoenix.data;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services' route configs, by key, as delivered by the config host (JSON of ServiceConfig).
 */
public final class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    private final Map<String, ServiceConfig> configs = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public ServiceConfig getConfig(String key) {
        return key == null ? null : configs.get(key);
    }

    /** Stores the config of a key; empty or broken JSON removes it. */
    public void updateConfig(String key, String json) {
        ServiceConfig config = null;
        try {
            config = json == null ? null : gson.fromJson(json, ServiceConfig.class);
        } catch (RuntimeException ignored) {
            // not a service config
        }
        if (config == null) {
            configs.remove(key);
        } else {
            configs.put(key, config);
        }
    }
}
