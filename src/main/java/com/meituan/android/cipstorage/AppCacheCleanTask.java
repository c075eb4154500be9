/*
 * Runnable that builds the same "max_size_lru" config, runs an OrientationTracker.CacheTask over
 * the cache directory of the Context it holds, and then increments the shared clean counter.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.android.cipstorage.utils.CIPSLogger;

public final class AppCacheCleanTask implements Runnable{

    public final Context context;

    public AppCacheCleanTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CIPSStrategy.LRUConfig lruConfig = new CIPSStrategy.LRUConfig(10,1,null,"max_size_lru");
        CIPSLogger.getInstance().log("StorageGoal","executeCacheClean");
        new OrientationTracker.CacheTask(context.getCacheDir().getAbsolutePath(), lruConfig,null).execute(true);
        CleanCounter.cleanCount++;
    }
}
