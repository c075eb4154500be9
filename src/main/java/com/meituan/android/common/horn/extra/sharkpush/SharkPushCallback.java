package com.meituan.android.common.horn.extra.sharkpush;

/**
 * 注册推模型消息通道响应回调函数。
 * <p>
 * Callback responses to a push channel
 * </p>
 */
public interface SharkPushCallback {

    /**
     * 当收到消息回调此方法。
     * <p>
     * This callback will be execute when a receive action happens.
     * </p>
     *
     * @param channel 消息通道。 Message channel.
     * @param message 消息体。 Message body.
     */
    void onReceive(String channel, byte[] message);

    /**
     * 当收到数据错误时，回调此方法。
     * <p>
     * This callback will execute when an error occurs during receiving message
     * </p>
     *
     * @param channel   消息通道。 Message channel.
     * @param errorCode 错误代码。 Error code.
     * @param errorMsg  错误信息。 Error message.
     */
    void onError(String channel, int errorCode, String errorMsg);
}
