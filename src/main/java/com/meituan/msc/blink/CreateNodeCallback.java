/*
 * Handed to performBlockOnBlinkThread by CreateNodeTask to store the root as a plain MSCView
 * BlinkNode under the task's tag.
 */
package com.meituan.msc.blink;

public final class CreateNodeCallback implements Runnable {
    public final CreateNodeTask task;

    public CreateNodeCallback(CreateNodeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        BlinkNode node = new BlinkNode(task.tag, "MSCView");
        task.nodeManager.nodes.put(task.tag, node);
    }
}
