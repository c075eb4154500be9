/*
 * Passes Pike message batches to a SharkPushConfig callback, giving it each message body together
 * with the key fixed at construction. Every message is logged first. It is then skipped when no
 * callback is set, delivered on the calling thread when config.direct is true, and otherwise
 * posted to TaskExecutor.
 */
package com.dianping.sharkpush;

import com.dianping.nvtunnelkit.core.executor.TaskExecutor;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeMessageListener;

import java.util.List;

public final class SharkPushPikeAdapter implements PikeMessageListener {

    public final SharkPushConfig config;
    public final String key;

    public SharkPushPikeAdapter(SharkPushConfig config, String key) {
        this.config = config;
        this.key = key;
    }

    @Override
    public void onMessageReceived(List<PikeMessage> messages) {
        // The catch covers only this thread's loop. An exception here, including the one from a
        // null messages list, stops the rest of the batch; exceptions thrown inside posted tasks
        // are not caught here.
        try {
            for (PikeMessage message : messages) {
                SharkPushLog.log("SharkPushPikeAdapter",
                        "pike recv bizId: " + message.bizId + ", messageID: " + message.messageId + ", messageSize: " + (message.body != null ? message.body.length : null));
                if (config.callback == null) {
                    continue;
                }
                if (config.direct) {
                    config.callback.onReceive(key, message.body);
                    continue;
                }
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        config.callback.onReceive(key, message.body);
                    }
                });
            }
        } catch (Exception e) {
            SharkPushLog.log("SharkPushPikeAdapter", e.toString());
        }
    }
}
