/*
 * Provides a name string for the implementing object.
 */
package com.meituan.metrics;

public interface Named {
    String getName();
}
