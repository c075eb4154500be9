/*
 * Reads the push token from the push service and stores it in KgaBaseConfig only when it is
 * non-empty. It then marks PushServiceManager initialized; one shared instance serves all callers.
 */
package com.sankuai.kga.init.main;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.kga.config.KgaBaseConfig;

/**
 * 启动推送：向推送服务登记并取得 push token，之后前后台切换才会生效。PushInitTask 在 9 秒后执行它。
 */
public final class PushStartTask implements Runnable {
    private static final PushStartTask instance = new PushStartTask();

    public static PushStartTask getInstance() {
        return instance;
    }

    @Override
    public void run() {
        Context context = ContextHolder.getContext();
        // Without a held context the task returns early, leaving initialized false.
        if (context == null) {
            return;
        }
        String token = com.dianping.base.push.pushservice.e.d(context);
        if (!TextUtils.isEmpty(token)) {
            KgaBaseConfig.pushToken = token;
        }
        PushServiceManager.getInstance(context).initialized = true;
    }
}
