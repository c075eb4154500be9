/*
 * Receives one masked phone number result: the PhoneInfo, or a failure code and message.
 */
package com.meituan.umc.library.callback;

import com.meituan.umc.library.entity.PhoneInfo;

/**
 * 获取手机号(掩码)的callback
 *
 * @see LoginCallback
 */
public interface PhoneCallback {
    void onSuccess(PhoneInfo phoneInfo);

    void onFail(int code, String message);
}
