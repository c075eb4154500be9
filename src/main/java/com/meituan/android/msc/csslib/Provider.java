/*
 * Supplies a value of type T on each call to get.
 */
package com.meituan.android.msc.csslib;

public interface Provider<T> {

    T get();
}
