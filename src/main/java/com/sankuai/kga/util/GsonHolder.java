/*
 * Process-wide holder for one Gson built from a default GsonBuilder. getInstance creates the
 * holder lazily under the class lock. getGson builds the Gson lazily with double-checked locking
 * on the holder.
 */
package com.sankuai.kga.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHolder {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6873433447708593060L);
    }

    /**
     * volatile so the unlocked first check sees either null or a fully built Gson.
     */
    public volatile Gson gson;

    public volatile static GsonHolder instance = null;

    /**
     * Read only when the Gson is first built; changes made after the first getGson call do not
     * affect the cached instance.
     */
    public GsonBuilder gsonBuilder;

    public GsonHolder() {
        gsonBuilder = new GsonBuilder();
    }

    public static synchronized GsonHolder getInstance() {
        if (instance == null) {
            instance = new GsonHolder();
        }
        return instance;
    }

    public Gson getGson() {
        if (gson != null) {
            return gson;
        } else {
            // 双重检查，延迟创建Gson
            synchronized (GsonHolder.this) {
                if (gson == null) {
                    gson = gsonBuilder.create();
                }
            }
        }
        return gson;
    }
}
