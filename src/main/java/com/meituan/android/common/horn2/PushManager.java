/*
 * Connects the core to the push channel named "horn": start subscribes this callback through the
 * client's shark push API, each message is decoded into a key that the core fetches again, and
 * channel errors go to the core's error reporter. With no client or no push API, start returns and
 * no message ever arrives.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornClient;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushApi;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushCallback;

import java.nio.charset.Charset;

/**
 * Listens on the client's push channel; each message names a changed key, which is fetched again.
 */
public final class PushManager implements SharkPushCallback {
    public static final String CHANNEL = "horn";
    public final HornCore core;
    public final Context context;

    public PushManager(HornCore core, Context context) {
        this.core = core;
        this.context = context;
    }

    public void start() {
        HornClient client = HornEnv.getClient();
        SharkPushApi api = client == null ? null : client.getSharkPush();
        if (api == null) {
            return;
        }
        api.initialize(context);
        api.subscribe(CHANNEL, this);
    }

    @Override
    public void onReceive(String channel, byte[] message) {
        if (message == null) {
            return;
        }
        // Bytes decode as UTF-8 and are trimmed, so a message of only whitespace becomes empty and
        // is dropped.
        String key = new String(message, Charset.forName("UTF-8")).trim();
        if (!TextUtils.isEmpty(key)) {
            core.onSharkPush(key);
        }
    }

    @Override
    public void onError(String channel, int errorCode, String errorMsg) {
        core.errorReporter.reportError(new RuntimeException("push " + channel + " " + errorCode + " " + errorMsg));
    }
}
