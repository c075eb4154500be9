/*
 * Converts the map held by a LocalCacheMap to and from JSON for cipstorage, using a Gson built by
 * LocalCacheMap.createGson and the cache's declared type; any failure is logged and gives null.
 */
package com.meituan.msc.common.utils.collection;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.Serializer;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.Map;

public final class CacheMapSerializer implements Serializer {
    public final LocalCacheMap cache;

    public CacheMapSerializer(LocalCacheMap cache) {
        this.cache = cache;
    }

    @Override
    public String serializeAsString(Object obj) {
        Map map = (Map) obj;
        try {
            Gson gson = LocalCacheMap.createGson(this.cache);
            // Writes the cache's own value with cache.type, so the adapters from createGson apply.
            return gson.toJson(this.cache.value, this.cache.type);
        } catch (Throwable th) {
            MSCLogger.info("LocalCacheMap", th);
            return null;
        }
    }

    @Override
    public Object deserializeFromString(String str) {
        Map map = null;
        try {
            // Unreadable JSON is logged and returned as null rather than thrown.
            return (Map) LocalCacheMap.createGson(this.cache).fromJson(str, this.cache.type);
        } catch (Throwable th) {
            MSCLogger.info("LocalCacheMap", th);
            return map;
        }
    }
}
