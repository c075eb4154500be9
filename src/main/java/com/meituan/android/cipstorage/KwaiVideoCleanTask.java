/*
 * Runnable that logs a storage-goal event, cleans a fixed media cache directory under files/.hodor
 * through ItemTable.cleanDir with a "max_size_lru" config, then increments the shared clean
 * counter.
 */
package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.CIPSLogger;

public final class KwaiVideoCleanTask implements Runnable{


    @Override
    public void run() {
        CIPSStrategy.LRUConfig lruConfig = new CIPSStrategy.LRUConfig(10,1,null,"max_size_lru");
        CIPSLogger.getInstance().log("StorageGoal","executeKwaiVideoClean");
        String kwaiPath = "/data/data/com.example.app/files/.hodor/media_v3_scope";
        ItemTable.cleanDir(kwaiPath,lruConfig);
        CleanCounter.cleanCount++;
    }
}
