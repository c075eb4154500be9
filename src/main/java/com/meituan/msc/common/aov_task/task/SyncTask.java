package com.meituan.msc.common.aov_task.task;

import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;

/**
 * A task that works out its result at once; a thrown exception fails it.
 */
public abstract class SyncTask<T> extends BaseTask<T> {
    protected SyncTask(String name) {
        super(name);
    }

    public abstract Object resolve(ExecuteContext context);

    @Override
    @SuppressWarnings("unchecked")
    public CompletableFuture<T> execute(ExecuteContext context) {
        try {
            return CompletableFuture.completedFuture((T) resolve(context));
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
    }
}
