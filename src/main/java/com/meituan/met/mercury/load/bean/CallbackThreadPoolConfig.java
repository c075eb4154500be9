/*
 * Settings for the thread pool that delivers results to business callbacks: an enable flag, a pool
 * type and the groups that use the cached pool.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 供业务回调结果时使用的线程池
 */
@Keep
public class CallbackThreadPoolConfig {

    /**
     * SOURCE retention means the annotation leaves no trace in compiled classes, so poolType stays
     * a plain int, and the code shown does not check that it holds 1 or 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PoolType {
        /**
         * 缓存线程池
         */
        int CACHED_POOL = 1;
        int MAXIMUM_POOL = 2;
    }

    /**
     * 是否开启自定义回调线程池
     */
    public boolean enable;

    /**
     * 线程池类型
     */
    public int poolType;

    /**
     * 使用缓存线程池的分组
     */
    public List<String> cachedThreadPool;
}
