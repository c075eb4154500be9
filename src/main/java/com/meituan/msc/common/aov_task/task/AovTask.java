package com.meituan.msc.common.aov_task.task;

import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;

/**
 * A named task of a launch graph: it runs once its dependencies have succeeded and completes its
 * future with its result.
 */
public abstract class AovTask<T> implements Task<T> {
    private final String name;

    protected AovTask(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract CompletableFuture<T> execute(ExecuteContext context);

    @Override
    public String toString() {
        return name;
    }
}
