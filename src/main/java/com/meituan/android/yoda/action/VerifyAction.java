package com.meituan.android.yoda.action;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.config.verify.BusinessVerifyTimeoutHandler;
import com.meituan.android.yoda.interfaces.VerifyCallback;

/**
 * Each implementation reports its verification type through getType. startVerifyWithLevel adds a
 * level and a timeout handler, and its callback receives an Integer.
 */
public interface VerifyAction {
    /**
     * 开始验证
     *
     * @param type     type
     * @param url      url
     * @param content  content
     * @param activity activity
     * @param callback 当前方法对应的callback
     */
    void startVerify(int type, String url, String content, FragmentActivity activity, IYodaVerifyListener yodaVerifyListener, VerifyCallback callback);

    /**
     * 开始验证
     *
     * @param type     type
     * @param url      url
     * @param activity activity
     * @param level    level
     * @param callback 当前方法对应的callback
     */
    void startVerifyWithLevel(int type, String url, FragmentActivity activity, int level, IYodaVerifyListener yodaVerifyListener, VerifyCallback<Integer> callback,
           BusinessVerifyTimeoutHandler verifyTimeoutHandler);

    /**
     * 获取验证类型
     *
     * @return 验证类型
     */
    int getType();
}
