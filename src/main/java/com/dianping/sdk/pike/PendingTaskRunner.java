/*
 * Runs every Runnable queued in PikeGlobal.initTaskCacheList. It copies the list and clears it
 * while holding the list's lock, then runs the tasks after releasing the lock.
 */
package com.dianping.sdk.pike;

import java.util.ArrayList;
import java.util.Iterator;

public final class PendingTaskRunner implements Runnable {
    @Override
    public final void run() {
        ArrayList tasks = new ArrayList();
        synchronized(PikeGlobal.initTaskCacheList) {
            PikeLog.d("PikeGlobal", "checkInit: check initTaskCacheList size: " + PikeGlobal.initTaskCacheList.size());
            if(PikeGlobal.initTaskCacheList.size() > 0) {
                tasks.addAll(PikeGlobal.initTaskCacheList);
                PikeGlobal.initTaskCacheList.clear();
            }
        }

        Runnable task;
        // The update clause calls task.run() after each next(), so tasks run in queue order; if
        // one throws, the rest are skipped and are already gone from the shared list.
        for(Iterator iterator = tasks.iterator(); iterator.hasNext(); task.run()) {
            task = (Runnable)iterator.next();
        }

    }
}
