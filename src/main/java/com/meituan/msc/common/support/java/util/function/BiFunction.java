package com.meituan.msc.common.support.java.util.function;

/**
 * Maps two values to a result (the JDK interface under the name the container's code uses).
 */
public interface BiFunction<T, U, R> extends java.util.function.BiFunction<T, U, R> {
}
