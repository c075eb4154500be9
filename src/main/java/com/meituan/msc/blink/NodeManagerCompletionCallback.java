/*
 * Completion listener that reads a native callback pointer from the node manager's clear-animation
 * reader and invokes it.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.CppCallback;
import com.meituan.msc.modules.manager.CompletionListener;

public final class NodeManagerCompletionCallback implements CompletionListener {
    public final BlinkNodeManager nodeManager;

    @Override
    public final void onComplete(Object result) {
        // The pointer is read again on each completion, so the current reader value is used.
        CppCallback callback = new CppCallback(nodeManager.clearAnimationReader.getLong());

        callback.invoke();
    }

    public NodeManagerCompletionCallback(BlinkNodeManager nodeManager) {
        this.nodeManager = nodeManager;
        new CppCallback(nodeManager.clearAnimationReader.getLong());
    }
}
