package com.meituan.msc.common.utils.collection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A map cached in CIP storage together with its generic type, so that it is written and read back
 * with the same Gson and type.
 */
public class LocalCacheMap {
    public final Type type;
    public volatile Map value;

    public LocalCacheMap(Type type, Map value) {
        this.type = type;
        this.value = value;
    }

    public static Gson createGson(LocalCacheMap cache) {
        return new GsonBuilder().enableComplexMapKeySerialization().create();
    }
}
