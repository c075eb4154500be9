/*
 * Posted by attachView to create the root MSCView node in the native document, register its Java
 * node through CreateNodeCallback, and then run and clear pendingTasks before setting blinkReady.
 */
package com.meituan.msc.blink;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class CreateNodeTask implements Runnable {

    public final BlinkNodeManager nodeManager;
    public final int tag;

    public CreateNodeTask(BlinkNodeManager nodeManager, int tag) {
        this.nodeManager = nodeManager;
        this.tag = tag;
    }

    @Override
    public final void run() {
        nodeManager.document.createNode(tag, "MSCView", tag, new HashMap<String, Object>());
        nodeManager.document.performBlockOnBlinkThread(new CreateNodeCallback(this));
        // run the queued tasks and mark blink as ready
        BlinkNodeManager manager = nodeManager;
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, manager, changeQuickRedirect, 140235)) {
            PatchProxy.accessDispatch(os, manager, changeQuickRedirect, 140235);
        } else {
            // Draining the list and setting the flag under the same lock that runOnBlinkThread
            // rechecks means no task can be queued after the drain and left unrun.
            synchronized (manager.pendingTasks) {
                for (Runnable runnable : manager.pendingTasks) {
                    runnable.run();
                }
                manager.pendingTasks.clear();
                manager.blinkReady = true;
            }
        }
    }
}
