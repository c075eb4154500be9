package com.sankuai.meituan.serviceloader;

import java.util.Map;

/**
 * The implementations of one interface that matched an alias, with the class loader that
 * creates them (see ServiceLoaderManager.getLoader).
 */
public final class ServiceSelector<T> {
    public final Map<String, String> implementations;
    public final String alias;
    public final ClassLoader classLoader;

    public ServiceSelector(Map<String, String> implementations, String alias, ClassLoader classLoader) {
        this.implementations = implementations;
        this.alias = alias;
        this.classLoader = classLoader;
    }
}
