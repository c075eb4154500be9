/*
 * Marker type with no methods; ShellChecker stores instances of it and checks them for null.
 */
package com.meituan.android.common.weaver.impl;

public interface ShellHandle {
}
