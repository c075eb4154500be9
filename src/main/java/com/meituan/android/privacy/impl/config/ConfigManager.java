/*
 * Resolves a configuration entry for a container name by checking the locally held map from
 * FileConfig first, then the disabled set, and only then asking the source provider. During
 * real-time lookups it records which containers the source answered in preloadSet and which it
 * could not answer in unregisteredSet. reportPreload later runs on the main process only: it
 * reloads the recorded entries and stores them, along with the unregistered names, under
 * "additional_launch" and "not_registered". addConfigs and addDisabledKeys each build a merged
 * copy and assign it to the field instead of changing the existing collection. Version, result
 * building and state come from fileConfig and the source.
 */
package com.meituan.android.privacy.impl.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.meituan.android.privacy.interfaces.config.ConfigInfo;
import com.meituan.android.privacy.interfaces.config.ConfigResult2;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public final class ConfigManager implements ConfigProvider {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8063061565081208320L);
    }

    @NonNull
    public ConfigProvider source;
    @NonNull
    public Context context;
    public FileConfig fileConfig;
    public ConfigStorage storage;
    // 未注册或预加载配置的集合
    public LruCacheSet<String> unregisteredSet = new LruCacheSet<>();
    public LruCacheSet<String> preloadSet = new LruCacheSet<>();

    /**
     * Starts as the FileConfig's map, and entries found here are returned before disabledKeys or
     * the source are consulted.
     */
    public Map<String, ConfigEntry> configMap;
    public Set<String> disabledKeys = Collections.emptySet();

    public ConfigManager(@NonNull ConfigProvider source, @NonNull Context context, @NonNull FileConfig config, ConfigStorage storage) {
        super();
        this.source = source;
        this.context = context;
        this.fileConfig = config;
        this.storage = storage;
        configMap = config.configMap;
        disabledKeys = config.disabledKeys;
    }

    @Override
    public final ConfigEntry loadConfig(String container, boolean realTime) {
        // Because the local map is checked first, a container present in both configMap and
        // disabledKeys still returns its local entry.
        ConfigEntry entry = configMap.get(container);
        if (entry != null) {
            return entry;
        }
        if (disabledKeys.contains(container)) {
            return null;
        }
        entry = source.loadConfig(container, realTime);
        // Only real-time lookups are tracked, for example a non-null result goes to preloadSet and
        // a null result goes to unregisteredSet. These are counted adds, so each set keeps at most
        // 30 distinct names from this path.
        if (realTime) {
            if (entry != null) {
                // 系统启动阶段需要预加载的本地配置
                preloadSet.add(container, true);
            } else {
                // 系统启动阶段依然未注册的接口
                unregisteredSet.add(container, true);
            }
        }
        return entry;
    }

    @Override
    public final @NonNull
    ConfigInfo findConfigInfo(String container) {
        // Reads the field once so the null check and the call use the same object.
        FileConfig config = this.fileConfig;
        if (config != null) {
            return config.getConfigInfo(container);
        }
        return ConfigInfo.createDefault();
    }

    /**
     * Merges the old and new keys into a fresh set. Each key is then recorded with a non-counting
     * add, so it is still listed as unregistered after the 30-name cap has been reached.
     */
    public final void addDisabledKeys(Set<String> disabledKeys) {
        Set<String> set = new HashSet<>();
        set.addAll(this.disabledKeys);
        set.addAll(disabledKeys);
        this.disabledKeys = set;
        for (String disabledKey : disabledKeys) {
            unregisteredSet.add(disabledKey, false);
        }
    }

    /**
     * 在主进程中保存 [预取配置] 与未注册配置
     */
    @WorkerThread
    public final void reportPreload() throws JSONException {
        // In any other process nothing is reloaded or written.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        // 重新读取 [预取配置] 对应的配置项
        Map<String, ConfigEntry> preloadMap = new HashMap<>();
        for (String container : preloadSet.keys()) {
            // Reloading with realTime false keeps these calls from feeding back into preloadSet or
            // unregisteredSet. A container whose reload returns null is left out of the stored map
            // but still appears in the printed preload list.
            ConfigEntry entry = source.loadConfig(container, false);
            if (entry == null) {
                continue;
            }
            preloadMap.put(container, entry);
        }

        System.out.println(android.arch.core.internal.b.e("LDK: 启动过程中需要预先加载的配置: ")
                .append(preloadSet.toString()).toString());
        System.out.println(android.arch.core.internal.b.e("LDK: 启动过程中使用到的未注册配置: ")
                .append(unregisteredSet.toString()).toString());

        // Only the preload map is serialized to bytes, while the unregistered names are stored as
        // a plain string set.
        storage.storageCenter.setBytes("additional_launch", storage.serialize(preloadMap));
        storage.storageCenter.setStringSet("not_registered", unregisteredSet.keys());
    }

    /**
     * Later entries override existing keys of the same name. Every added key also enters
     * preloadSet through a non-counting add, so reportPreload will reload it from the source.
     */
    public final void addConfigs(Map<String, ConfigEntry> entries) {
        Map<String, ConfigEntry> configs = new HashMap<>();
        configs.putAll(configMap);
        configs.putAll(entries);
        configMap = configs;
        for (String key : entries.keySet()) {
            preloadSet.add(key, false);
        }
    }

    @Override
    public final String getConfigVersion() {
        return fileConfig.configVersion;
    }

    @Override
    public final ConfigResult2 createConfigResult(ConfigEntry entry, String mock, String container) {
        // Combines the caller's mock value and entry with the global section of the file
        // configuration.
        return ConfigFactory.create(mock, container, fileConfig.globalConfig, entry);
    }

    @Override
    public final ConfigStorage.ConfigState getConfigState(String container) {
        // State always comes from the source, even for containers that are served from configMap.
        return this.source.getConfigState(container);
    }
}
