/*
 * The graph lives in three maps guarded by this object's lock: each task's dependency list, its
 * status, and the result of each task that succeeded. run checks the graph and calls
 * startReadyTasks, which marks ready tasks RUNNING under the lock and then starts them outside it.
 * Each task's future reports back through onTaskDone, which records the outcome and either fails
 * the shared future or looks for newly ready tasks. The ExecuteContext lookups scan tasks in the
 * order they were added.
 */
package com.meituan.msc.common.aov_task.context;

import com.meituan.msc.common.aov_task.ExecuteStatus;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.ITask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.apploader.AppLoadContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * A launch graph and its run: tasks are added with their dependencies; run() starts every task whose
 * dependencies have succeeded, each as soon as they have, and completes when all tasks have
 * succeeded or fails with the first task that fails.
 */
public class DefaultExecuteContext implements ITaskContext, ITaskExecuteContext, TaskContext, AppLoadContext {
    /**
     * Insertion order decides which task a lookup by class returns first and the order in which
     * ready tasks are started.
     */
    private final Map<AovTask<?>, List<AovTask<?>>> dependencies = new LinkedHashMap<>();
    /**
     * Only PENDING tasks are started, and the switch to RUNNING happens under the lock, so two
     * completions racing through startReadyTasks cannot start a task twice.
     */
    private final Map<AovTask<?>, ExecuteStatus> statuses = new HashMap<>();
    /**
     * Only succeeded tasks get an entry, so lookups see null until a task succeeds.
     */
    private final Map<AovTask<?>, Object> results = new HashMap<>();
    private final CompletableFuture<Void> done = new CompletableFuture<>();

    /** Adds a task that runs after the given tasks (which must be added too). */
    public synchronized DefaultExecuteContext addTask(AovTask<?> task, AovTask<?>... dependsOn) {
        // Adding a task again replaces its dependency list and resets its status to PENDING.
        dependencies.put(task, new ArrayList<>(Arrays.asList(dependsOn)));
        statuses.put(task, ExecuteStatus.PENDING);
        return this;
    }

    public synchronized ExecuteStatus getTaskStatus(AovTask<?> task) {
        return statuses.get(task);
    }

    /** Runs the graph; the future fails with the first task failure. */
    public CompletableFuture<Void> run() {
        synchronized (this) {
            for (Map.Entry<AovTask<?>, List<AovTask<?>>> entry : dependencies.entrySet()) {
                for (AovTask<?> dependency : entry.getValue()) {
                    // Without this check, a task with an unregistered dependency would never see
                    // that dependency succeed, and the future would never complete.
                    if (!dependencies.containsKey(dependency)) {
                        done.completeExceptionally(new IllegalStateException(entry.getKey() + " depends on missing " + dependency));
                        return done;
                    }
                }
            }
        }
        startReadyTasks();
        return done;
    }

    private void startReadyTasks() {
        List<AovTask<?>> ready = new ArrayList<>();
        synchronized (this) {
            // Once the future has failed or completed, no further task starts; tasks already
            // running still record their outcome.
            if (done.isDone()) {
                return;
            }
            // An empty graph has no task that has not succeeded, so the future completes on the
            // first pass.
            boolean allSucceeded = true;
            for (Map.Entry<AovTask<?>, List<AovTask<?>>> entry : dependencies.entrySet()) {
                AovTask<?> task = entry.getKey();
                ExecuteStatus status = statuses.get(task);
                if (status != ExecuteStatus.SUCCEED) {
                    allSucceeded = false;
                }
                if (status == ExecuteStatus.PENDING && dependenciesSucceeded(entry.getValue())) {
                    statuses.put(task, ExecuteStatus.RUNNING);
                    ready.add(task);
                }
            }
            // Example with B depending on A: the first pass starts A; when A succeeds, the next
            // pass starts B; after B succeeds, every status is SUCCEED and the future completes
            // here.
            if (allSucceeded) {
                done.complete(null);
                return;
            }
        }
        // execute runs without this lock held, so a slow task does not block other completions or
        // lookups. A task that completes synchronously re-enters startReadyTasks through
        // onTaskDone before this loop moves on.
        for (AovTask<?> task : ready) {
            start(task);
        }
    }

    private boolean dependenciesSucceeded(List<AovTask<?>> list) {
        for (AovTask<?> dependency : list) {
            if (statuses.get(dependency) != ExecuteStatus.SUCCEED) {
                return false;
            }
        }
        return true;
    }

    private void start(final AovTask<?> task) {
        java.util.concurrent.CompletableFuture<?> future;
        try {
            // A task that throws instead of returning a failed future is treated the same way.
            future = task.execute(this);
        } catch (RuntimeException e) {
            future = CompletableFuture.failedFuture(e);
        }
        // A null future counts as success with a null result.
        if (future == null) {
            future = CompletableFuture.completedFuture(null);
        }
        // If the future is already complete, the callback runs at once on this thread.
        future.whenComplete(new BiConsumer<Object, Throwable>() {
            @Override
            public void accept(Object result, Throwable error) {
                onTaskDone(task, result, error);
            }
        });
    }

    private void onTaskDone(AovTask<?> task, Object result, Throwable error) {
        synchronized (this) {
            if (error != null) {
                statuses.put(task, ExecuteStatus.FAILED);
            } else {
                statuses.put(task, ExecuteStatus.SUCCEED);
                results.put(task, result);
            }
        }
        if (error != null) {
            // Failures wrapped in a CompletionException are unwrapped so the caller sees the
            // task's own exception.
            Throwable cause = error instanceof java.util.concurrent.CompletionException && error.getCause() != null
                    ? error.getCause() : error;
            // Only the first failure takes effect; later completeExceptionally calls on a
            // completed future are ignored.
            done.completeExceptionally(cause);
            return;
        }
        startReadyTasks();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <X extends ITask<?>> X getTask(Class<X> taskClass) {
        for (AovTask<?> task : dependencies.keySet()) {
            if (taskClass.isInstance(task)) {
                return (X) task;
            }
        }
        return null;
    }

    @Override
    public <X extends ITask<?>> X getTaskByClass(Class<X> taskClass) {
        return getTask(taskClass);
    }

    @Override
    public <X extends ITask<?>> X findTaskByClass(Class<X> taskClass) {
        return getTask(taskClass);
    }

    @Override
    public synchronized BaseTask findTask(Class<?> taskClass) {
        for (AovTask<?> task : dependencies.keySet()) {
            if (taskClass.isInstance(task) && task instanceof BaseTask) {
                return (BaseTask) task;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <R> R getTaskResult(ITask<R> task) {
        // Null means the task has not succeeded yet, is not in the graph, or succeeded with a null
        // result.
        return (R) results.get(task);
    }

    @Override
    public <R> R getResult(ITask<R> task) {
        return getTaskResult(task);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> R getTaskResultByClass(Class<? extends ITask<R>> taskClass) {
        // The raw cast only satisfies getTask's generic bound.
        ITask<R> task = (ITask<R>) getTask((Class) taskClass);
        return task == null ? null : getTaskResult(task);
    }
}
