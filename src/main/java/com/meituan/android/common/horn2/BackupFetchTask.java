/*
 * Runnable that logs a backup-fetch trace event, prefixes the request's source with "backup-",
 * runs it through the manager's single fetcher, and marks the request finished even when the fetch
 * throws.
 */
package com.meituan.android.common.horn2;

import com.meituan.android.common.horn.log.TraceLogNode;

/**
 * 备用拉取任务，给请求加上backup-前缀后重新拉取
 */
public final class BackupFetchTask implements Runnable {

    public final HornCore manager;
    public final FetchRequest task;

    public BackupFetchTask(HornCore manager, FetchRequest task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void run() {
        manager.logFetchEvent(TraceLogNode.SINGLE_FETCH_SYNC_BACKUP, task);
        try {
            task.source = "backup-" + task.source;
            manager.singleFetcher.fetch(task);
        } finally {
            task.finish();
        }
    }
}
