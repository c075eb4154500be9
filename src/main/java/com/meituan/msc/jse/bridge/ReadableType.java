package com.meituan.msc.jse.bridge;

/**
 * Type of a value in a ReadableMap or ReadableArray.
 */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
