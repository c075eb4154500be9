/*
 * Bridges a completion listener to a native callback. The constructor reads a callback pointer
 * from the node manager's keyframes animation reader and wraps it in a CppCallback, and each
 * onComplete invokes that wrapper and ignores the result.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.CppCallback;
import com.meituan.android.msc.renderer.generated.KeyframesAnimationTable;
import com.meituan.msc.modules.manager.CompletionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CppCompletionCallback implements CompletionListener {
    public CppCallback callback;

    @Override
    public final void onComplete(Object result) {
        callback.invoke();
    }

    /**
     * The pointer is read only here, so a later change to the reader is not seen by this instance.
     */
    public CppCompletionCallback(BlinkNodeManager nodeManager) {
        KeyframesAnimationTable reader = nodeManager.keyframesAnimationReader;
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = KeyframesAnimationTable.changeQuickRedirect;
        long callbackPointer;
        // When a patch supports the reader's method, the patch supplies the pointer.
        if (PatchProxy.isSupport(args, reader, redirect, 224944)) {
            callbackPointer = (Long) PatchProxy.accessDispatch(args, reader, redirect, 224944);
        } else {
            // Long field in vtable slot 10, or 0 when absent
            callbackPointer = reader.getCallbackPointer();
        }
        callback = new CppCallback(callbackPointer);
    }
}
