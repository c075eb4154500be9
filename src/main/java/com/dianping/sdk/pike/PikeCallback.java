package com.dianping.sdk.pike;

/**
 * Result of a Pike request: success with the reply text, or failure with code and message.
 */
public interface PikeCallback {
    void onSuccess(String data);

    void onFailed(int code, String msg);
}
