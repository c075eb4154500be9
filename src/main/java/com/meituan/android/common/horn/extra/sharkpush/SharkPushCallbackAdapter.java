/*
 * Bridges the dianping SharkPush listener interface to horn's own SharkPushCallback, passing each
 * receive and error event on unchanged.
 */
package com.meituan.android.common.horn.extra.sharkpush;

public final class SharkPushCallbackAdapter implements com.dianping.sharkpush.SharkPushConfig.PushListener {

    /**
     * May be null; both handlers check it before forwarding, so a null callback makes every event
     * a no-op.
     */
    public final SharkPushCallback callback;


    @Override
    public final void onError(String str, int i, String str2) {
        SharkPushCallback sharkPushCallback = this.callback;
        if (sharkPushCallback != null) {
            sharkPushCallback.onError(str, i, str2);
        }
    }

    @Override
    public final void onReceive(String str, byte[] bArr) {
        SharkPushCallback sharkPushCallback = this.callback;
        if (sharkPushCallback != null) {
            sharkPushCallback.onReceive(str, bArr);
        }
    }


    public SharkPushCallbackAdapter(SharkPushCallback sharkPushCallback) {
        this.callback = sharkPushCallback;
    }
}
