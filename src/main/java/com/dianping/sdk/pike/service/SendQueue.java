package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.packet.BizSendBean;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The business messages of a raw client: at most maxSendingSize in flight, the rest waiting in
 * order up to maxQueueSize in all. Runs on the client's thread.
 */
public final class SendQueue {

    public static final class Config {
        public int maxSendingSize = 5;
        public int maxQueueSize = 100;
    }

    /** One message and whom to tell how its sending went. */
    public static final class SendTask {
        public final BizSendBean packet;
        public final long requestTime;
        public final boolean isRetry;
        public final PikeCallback callback;

        public SendTask(BizSendBean packet, long requestTime, boolean isRetry, PikeCallback callback) {
            this.packet = packet;
            this.requestTime = requestTime;
            this.isRetry = isRetry;
            this.callback = callback;
        }
    }

    public final RawClient client;
    public final Config config = new Config();
    public final Queue<SendTask> activeTasks = new LinkedList<>();
    public final Queue<SendTask> pendingTasks = new LinkedList<>();

    public SendQueue(RawClient client) {
        this.client = client;
    }

    public void offer(BizSendBean packet, long requestTime, PikeCallback callback) {
        client.post(new QueueOfferTask(this, packet, requestTime, callback));
    }

    public static void startTask(SendQueue queue, SendTask task) {
        queue.client.sendRequest(task.packet, PikeCoreConfig.sendTimeout, 0, new SendCallbackAdapter(queue, task));
    }

    public static void finishTask(SendQueue queue, SendTask task) {
        queue.client.post(new QueueRemoveTask(queue, task));
    }
}
