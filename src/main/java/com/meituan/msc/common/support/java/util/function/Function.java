package com.meituan.msc.common.support.java.util.function;

/**
 * Maps a value to a result (the JDK interface under the name the container's code uses).
 */
public interface Function<T, R> extends java.util.function.Function<T, R> {
}
