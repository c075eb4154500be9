/*
 * Single-method callback that takes a native pointer and returns a boolean.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

@Keep
public interface JSCallback {
    boolean doJSCallback(long nativePointer);
}
