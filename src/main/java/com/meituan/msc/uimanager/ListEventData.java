/*
 * Wraps a prop map with null-tolerant checks and typed getters. The getters fall back to their
 * defaults when props is null or the key reads as null.
 */
package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableMap;

import java.util.Iterator;

/**
 * 一次创建或更新视图时 JS 传来的属性集合
 */
public class ListEventData {
    public final ReadableMap props;

    public ListEventData(ReadableMap props) {
        this.props = props;
    }

    public ReadableMap getBackingMap() {
        return props;
    }

    public boolean hasKey(String name) {
        return props != null && props.hasKey(name);
    }

    public boolean isNull(String name) {
        return props == null || props.isNull(name);
    }

    /**
     * Unlike the getters that take defaults, this method and the map, dynamic and iterator
     * accessors read props directly, so they need non-null props.
     */
    public String getString(String name) {
        return props.getString(name);
    }

    public int getInt(String name, int defaultValue) {
        // For example, getInt("flex", 0) returns 0 when props is null or the value is null, and
        // the stored int otherwise.
        return isNull(name) ? defaultValue : props.getInt(name);
    }

    public double getDouble(String name, double defaultValue) {
        return isNull(name) ? defaultValue : props.getDouble(name);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return isNull(name) ? defaultValue : props.getBoolean(name);
    }

    public ReadableMap getMap(String name) {
        return props.getMap(name);
    }

    public Dynamic getDynamic(String name) {
        return props.getDynamic(name);
    }

    public Iterator<String> keySetIterator() {
        return props.keySetIterator();
    }

    @Override
    public String toString() {
        return "{ " + getClass().getSimpleName() + ": " + props + " }";
    }
}
