package com.meituan.msc.common.support.java.util.function;

/**
 * Accepts a value (the JDK interface under the name the container's code uses).
 */
public interface Consumer<T> extends java.util.function.Consumer<T> {
}
