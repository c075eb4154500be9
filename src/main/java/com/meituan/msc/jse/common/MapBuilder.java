/*
 * Builds a mutable HashMap from one or two key-value pairs. The two-pair form builds the one-pair
 * map and then adds the second pair, so a second key equal to the first overwrites it.
 */
package com.meituan.msc.jse.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 以键值对直接构造 Map（组件导出的事件注册表等）
 */
public final class MapBuilder {

    private MapBuilder() {
    }

    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = of(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
