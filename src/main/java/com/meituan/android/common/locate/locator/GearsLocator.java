/*
 * Holds the state shared with each FastLocateTask: a default location, a request parameter map,
 * the cache and its matching config, a response parser and a running flag. startLocate uses that
 * flag to skip creating a new task while one is marked as running.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.CacheManager;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.reporter.FastLocateConfig;
import com.meituan.android.common.locate.repo.response.ResponseParser;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 快速定位器
 */
public final class GearsLocator {
    public MtLocation defaultLocation;
    public HashMap paramMap;
    public LocatorConfig locationRequest;
    public CacheManager cache;
    public CacheManager.CacheConfig cacheConfig;
    /**
     * Set to true by startLocate and set back to false by the task's onResult.
     */
    public volatile AtomicBoolean running;// 定位状态
    public Context context;
    public ResponseParser responseHolder;// 响应对象

    public GearsLocator(final Context context) {
        running = new AtomicBoolean(false);
        // 默认位置
        MtLocation location = new MtLocation("");
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("step", 1);
            bundle.putInt("type", 1);
            location.setExtras(bundle);
        } catch (Throwable e) {
            LogUtils.logException(GearsLocator.class, e);//sdk_local_exception_log
        }
        Logger.log(" GearsLocatorV3::getDefaultLocation ", 3);
        defaultLocation = location;
        paramMap = new HashMap();
        cache = CacheManager.getInstance(context);
        this.context = context;
        // 设置响应对象
        responseHolder = new ResponseParser();
        // The cache matching thresholds are read from FastLocateConfig once, when the locator is
        // built.
        cacheConfig = new CacheManager.CacheConfig(
                FastLocateConfig.getInstance(context).getDbMatchCount(),
                FastLocateConfig.getInstance(context).getMinWifiNum(),
                FastLocateConfig.getInstance(context).getMinSimilarityNum(),
                FastLocateConfig.getInstance(context).getMinSimilarityRatio(),
                FastLocateConfig.getInstance(context).getWifiFilterAge());

    }

    /**
     * 如果已经在定位，直接返回；如果不在，设置 AtomicBoolean 对象为 true，然后进行定位
     */
    final public void startLocate() {
        // A call made while running is true returns without creating a task.
        if (running.get()) {
            return;
        }
        running.set(true);
        // 新建快速定位任务
        new FastLocateTask(this).execute();
    }
}
