/*
 * Defines read access by key to a map of JS values: getType tells which typed getter fits a key,
 * and toHashMap gives the whole map as plain Java values.
 */
package com.meituan.msc.jse.bridge;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A map of JS values passed between JS and native.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    Dynamic getDynamic(String name);

    ReadableType getType(String name);

    Iterator<String> keySetIterator();

    HashMap<String, Object> toHashMap();
}
