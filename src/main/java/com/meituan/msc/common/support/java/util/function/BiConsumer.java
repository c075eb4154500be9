package com.meituan.msc.common.support.java.util.function;

/**
 * Accepts two values (the JDK interface under the name the container's code uses).
 */
public interface BiConsumer<T, U> extends java.util.function.BiConsumer<T, U> {
}
