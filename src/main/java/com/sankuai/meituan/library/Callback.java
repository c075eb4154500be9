/*
 * Declares one callback, onReady, with no arguments and no return value.
 */
package com.sankuai.meituan.library;

public interface Callback {
    void onReady();
}
