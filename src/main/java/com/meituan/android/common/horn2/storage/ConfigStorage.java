package com.meituan.android.common.horn2.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Persisted configs and their load times.
 */
public interface ConfigStorage {
    void init(Context context);

    /** Reads every stored config into memory. */
    void load();

    /** Never null: a config with a null payload when nothing is stored. */
    @NonNull
    HornConfig getConfig(String key, int mode);

    void saveConfig(HornConfig config);

    Set<String> getKeys();

    /** True when nothing was stored before this process started. */
    boolean isFirstLoad();

    long getLastLoadTime(String key);

    void setLastLoadTime(String key, long time);
}
