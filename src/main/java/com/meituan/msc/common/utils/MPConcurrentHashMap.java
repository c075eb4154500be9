package com.meituan.msc.common.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ConcurrentHashMap under MSC's own name.
 */
public class MPConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
}
