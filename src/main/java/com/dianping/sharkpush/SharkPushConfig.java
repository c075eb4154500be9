package com.dianping.sharkpush;

/**
 * One subscription to a push command: its listener and whether it is called on the receiving
 * thread.
 */
public final class SharkPushConfig {
    public interface PushListener {
        void onReceive(String cmd, byte[] data);

        void onError(String cmd, int errorCode, String errorMsg);
    }

    public final String cmd;
    public final PushListener callback;
    public boolean direct;

    public SharkPushConfig(String cmd, PushListener callback) {
        this.cmd = cmd;
        this.callback = callback;
    }
}
