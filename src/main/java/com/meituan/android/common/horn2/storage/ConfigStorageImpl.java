/*
 * Keeps configs in a concurrent in-memory map, backed by one JSON file a key in the app's
 * horn/configs directory, and keeps their last load times in private shared preferences. init must
 * run first: until it sets the directory, load reads nothing, saves only update memory and load
 * times read as 0. getConfig parses a key's file once and caches the result, and saveConfig
 * replaces the cached config and rewrites the file. Read and write failures go to the monitor when
 * one is set.
 */
package com.meituan.android.common.horn2.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.meituan.android.common.horn.extra.monitor.HornMonitor;
import com.meituan.android.common.horn2.HornUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Configs stored one file a key under filesDir/horn/configs, load times in shared preferences.
 */
public final class ConfigStorageImpl implements ConfigStorage {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public volatile HornMonitor monitor;
    private File dir;
    private SharedPreferences loadTimes;
    private boolean firstLoad;
    private final ConcurrentMap<String, HornConfig> configs = new ConcurrentHashMap<>();

    @Override
    public synchronized void init(Context context) {
        // A second init returns at once and keeps the first context's directory and preferences.
        if (dir != null) {
            return;
        }
        dir = new File(context.getFilesDir(), "horn/configs");
        String[] stored = dir.list();
        // The directory is listed before mkdirs, so one that is missing or empty counts as a first
        // load.
        firstLoad = stored == null || stored.length == 0;
        dir.mkdirs();
        loadTimes = context.getSharedPreferences("horn_load_time", Context.MODE_PRIVATE);
    }

    @Override
    public void load() {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".json")) {
                // Mode 0 parses and caches each file. A file "a_b.json" loads as key "a_b", even
                // when it was saved for key "a/b".
                getConfig(name.substring(0, name.length() - 5), 0);
            }
        }
    }

    @NonNull
    @Override
    public HornConfig getConfig(String key, int mode) {
        HornConfig config = configs.get(key);
        if (config != null) {
            return config;
        }
        // A key with no readable file gets a fresh config with a null payload. That config is
        // returned but not cached, so the next call looks for the file again.
        config = new HornConfig(key, mode);
        File file = fileOf(key);
        if (file != null && file.exists()) {
            try {
                JSONObject stored = new JSONObject(read(file));
                config.setData(HornUtils.parseJsonMap(stored.optString("payload", null)));
                config.eTag = stored.optString("etag", null);
                config.query = stored.optString("query", null);
                config.legacy = stored.optBoolean("legacy");
                config.fromCache = true;
                // putIfAbsent keeps whichever config another thread cached first, so racing
                // readers get the same object.
                HornConfig current = configs.putIfAbsent(key, config);
                if (current != null) {
                    config = current;
                }
            } catch (Throwable e) {
                if (monitor != null) {
                    monitor.log("horn storage read failed " + key + ": " + e);
                }
            }
        }
        return config;
    }

    @Override
    public void saveConfig(HornConfig config) {
        // Memory is updated before the file, so the new config is served even when the write
        // fails.
        configs.put(config.key, config);
        File file = fileOf(config.key);
        if (file == null) {
            return;
        }
        try {
            JSONObject stored = new JSONObject();
            stored.put("payload", config.payload);
            stored.put("etag", config.eTag);
            stored.put("query", config.query);
            stored.put("legacy", config.legacy);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(stored.toString().getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (Throwable e) {
            if (monitor != null) {
                monitor.log("horn storage write failed " + config.key + ": " + e);
            }
        }
    }

    @Override
    public Set<String> getKeys() {
        // The returned set is a copy: the memory keys plus file names without ".json", which carry
        // '_' where the key had '/'.
        Set<String> keys = new HashSet<>(configs.keySet());
        String[] names = dir == null ? null : dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".json")) {
                    keys.add(name.substring(0, name.length() - 5));
                }
            }
        }
        return keys;
    }

    @Override
    public boolean isFirstLoad() {
        return firstLoad;
    }

    @Override
    public long getLastLoadTime(String key) {
        return loadTimes == null ? 0 : loadTimes.getLong(key, 0);
    }

    @Override
    public void setLastLoadTime(String key, long time) {
        if (loadTimes != null) {
            loadTimes.edit().putLong(key, time).apply();
        }
    }

    private File fileOf(String key) {
        return dir == null || key == null ? null : new File(dir, key.replace('/', '_') + ".json");
    }

    private static String read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized to the file's length at open. The loop stops at end of stream
            // and decodes only the bytes read.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, UTF8);
        } finally {
            in.close();
        }
    }
}
