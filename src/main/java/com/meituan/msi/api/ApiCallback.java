package com.meituan.msi.api;

/**
 * Receives the result of an API call. ApiPortal reports both outcomes with the whole response
 * (JSON string); business callers fail with a code and message. Each of the two onFail forms
 * hands on to the other, so an implementation overrides the one it consumes.
 */
public interface ApiCallback<T> {
    void onSuccess(T data);

    default void onFail(int code, String msg) {
        onFail((Object) msg);
    }

    default void onFail(Object data) {
        onFail(500, String.valueOf(data));
    }
}
