/*
 * Adds one business send request to a SendQueue. While fewer than maxSendingSize tasks are active,
 * it starts the request at once. Otherwise it parks the request in the pending queue, or fails it
 * with code -62 on the main thread when that queue is full.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.packet.BizSendBean;

public final class QueueOfferTask implements Runnable {
    private final SendQueue queue;
    private final BizSendBean packet;
    private final long requestTime;
    private final boolean isRetry;
    private final PikeCallback callback;

    public QueueOfferTask(SendQueue queue, BizSendBean packet, long requestTime, PikeCallback callback) {
        this.queue = queue;
        this.packet = packet;
        this.requestTime = requestTime;
        // Tasks built here are never marked as retries.
        this.isRetry = false;
        this.callback = callback;
    }

    @Override
    public final void run() {
        SendQueue.SendTask task = new SendQueue.SendTask(this.packet, this.requestTime, this.isRetry, this.callback);
        boolean shouldStart = false;
        if (this.queue.activeTasks.size() < this.queue.config.maxSendingSize) {
            this.queue.activeTasks.offer(task);
            shouldStart = true;
        } else {
            int pendingCacheSize = this.queue.pendingTasks.size();
            // Pending capacity is maxQueueSize minus maxSendingSize. For example, 50 and 5 allow
            // 45 pending tasks beside 5 active ones; the 46th pending request is rejected.
            if (pendingCacheSize >= this.queue.config.maxQueueSize - this.queue.config.maxSendingSize) {
                // 队列已满(待发送+发送中)，请先稍后发送
                MainThreadExecutor.getInstance().postFailure(task.callback, -62, "send cache queue size limit");
                return;
            }
            this.queue.pendingTasks.offer(task);
        }
        if (shouldStart) {
            SendQueue.startTask(this.queue, task);
        }
    }
}
