/*
 * Carries a native callback pointer so that JSCallbackImpl can run it later on the JS queue thread
 * through jni_runNativeFunction.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.RendererNative;

public final class InvokeNativeFunctionTask implements Runnable {

    public final long cbPtr;

    public InvokeNativeFunctionTask(long cbPtr) {
        this.cbPtr = cbPtr;
    }

    @Override
    public final void run() {
        RendererNative.jni_runNativeFunction(cbPtr);
    }
}
