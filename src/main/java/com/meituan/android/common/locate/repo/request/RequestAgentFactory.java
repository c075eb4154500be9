package com.meituan.android.common.locate.repo.request;

import android.os.Build;

/**
 * The "X-Request-Agent" text of a locate request: SDK, OS and the retry number.
 */
public final class RequestAgentFactory {
    private RequestAgentFactory() {
    }

    public static StringBuilder create(int retry) {
        return new StringBuilder("locate-sdk/android ").append(Build.VERSION.SDK_INT)
                .append(" retry/").append(retry);
    }
}
