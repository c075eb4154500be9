/*
 * Receives the records loaded from the database and copies them into CacheManager's in-memory
 * lists under CacheManager.lock, counting each record per category. The loaded flag is set in
 * finally, so it turns true even when copying throws.
 */
package com.meituan.android.common.locate.cache;

import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.platform.logs.ExceptionReporter;

import java.util.ArrayList;

public final class GearsCacheLoader implements LocationDbManager.OnLoadListener {
    public final CacheManager cacheManager;

    public GearsCacheLoader(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public final void onLoaded(ArrayList<GearsInfo> infos, ArrayList<GearsInfo> extraInfos) {
        try {
            synchronized(this.cacheManager.lock) {
                this.cacheManager.gearsInfos.clear();
                for (GearsInfo info : infos) {
                    int category = info.category;
                    // Each info adds 1 to its category's count, starting from 0 for an unseen
                    // category; categoryCounts itself is not cleared here, unlike the two lists.
                    int count = this.cacheManager.categoryCounts.get(category, 0);
                    this.cacheManager.categoryCounts.put(category, count + 1);
                    this.cacheManager.gearsInfos.add(info);
                }
                this.cacheManager.extraInfos.clear();
                this.cacheManager.extraInfos.addAll(extraInfos);
            }
        }
        catch(Exception e) {
            ExceptionReporter.report("GearsCache initDB exception: ", e);
        }
        finally {
            this.cacheManager.loaded = true;
        }
    }
}
