/*
 * Runnable that logs a storage-goal event, cleans one fixed debug directory under the aidata
 * assets through ItemTable.cleanDir with a "max_size_lru" config, then increments the shared clean
 * counter.
 */
package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.CIPSLogger;

public final class AidataCleanTask implements Runnable {
    @Override
    public void run() {
        CIPSStrategy.LRUConfig lruConfig = new CIPSStrategy.LRUConfig(10,1,null,"max_size_lru");
        CIPSLogger.getInstance().log("StorageGoal","executeAidataClean");
        String aidataPath = "/data/data/com.example.app/files/cips/common/aidata/assets/aidata_ai/js/debug";
        ItemTable.cleanDir(aidataPath,lruConfig);
        CleanCounter.cleanCount++;
    }
}
