package com.meituan.msc.common.support.java.util.function;

/**
 * Tests a value (the JDK interface under the name the container's code uses).
 */
public interface Predicate<T> extends java.util.function.Predicate<T> {
}
