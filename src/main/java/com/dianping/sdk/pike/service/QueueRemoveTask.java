/*
 * Runs when a send finishes. It drops that task from the active set and, if a sending slot is then
 * free, promotes the next pending task and starts it.
 */
package com.dianping.sdk.pike.service;

public final class QueueRemoveTask implements Runnable {
    private final SendQueue queue;
    private final SendQueue.SendTask task;

    public QueueRemoveTask(SendQueue queue, SendQueue.SendTask task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public final void run() {
        this.queue.activeTasks.remove(this.task);
        // 尝试发送新任务
        if (this.queue.activeTasks.size() < this.queue.config.maxSendingSize) {
            SendQueue.SendTask newTask = this.queue.pendingTasks.poll();
            if (newTask != null) {
                this.queue.activeTasks.offer(newTask);
                SendQueue.startTask(this.queue, newTask);
            }
        }
    }
}
