/*
 * Callback that, on success, calls client.join with the saved key and caller callback. On failure
 * it reports a fixed code and text to that callback, ignoring the code and message it received.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeCallback;

public final class JoinCallback implements PikeCallback {
    public final PikeAggClient client;
    public final String key;
    public final PikeCallback callback;

    public JoinCallback(PikeAggClient client, String key, PikeCallback callback) {
        this.client = client;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int code, String msg) {
        client.pikeClient.reportError(callback, -75, "agg join fail");
    }

    @Override
    public final void onSuccess(String returnMsg) {
        client.join(key, callback);
    }
}
