package com.meituan.umc.library.callback;

/**
 * 请求登录的callback的类
 *
 * @see PhoneCallback
 */
public interface LoginCallback {
}
