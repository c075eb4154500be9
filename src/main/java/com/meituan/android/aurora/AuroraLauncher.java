/*
 * Schedules startup tasks by stage and by named dependency. j/k file a task under a stage and its
 * name. startStage sorts that stage's tasks, plus eligible lazy tasks, into ready and waiting
 * lists. onTaskFinished records the finished name and releases any waiters whose dependencies are
 * now done. Batches that are ready at startStage go into ItemTable slots, while tasks freed later
 * go straight to TaskDispatcher. All maps and lists are guarded by this object's lock, and
 * dispatching happens after the lock is released, so a task that finishes inline can re-enter
 * onTaskFinished.
 */
package com.meituan.android.aurora;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Aurora 启动器：任务按阶段登记（j/k），startStage(stage) 启动一个阶段。任务等 dependencyNames() 列出的同名任务结束后才执行；
 * 没有登记过的名字不等待，登记在尚未启动阶段里的名字要等那个阶段启动并执行完。
 * 主线程任务在阶段启动时（阶段 <= 0）立即执行，阶段 > 0 的在主线程空闲时执行；后台任务交给 TaskExecutor。
 * addLazyTask(task) 登记的任务在其依赖全部所在的阶段都启动后，随下一个启动的阶段一起执行。
 */
public final class AuroraLauncher {

    public static final AuroraLauncher INSTANCE = new AuroraLauncher();
    /** 最近一次的启动阶段标记（setPhase(int)）。 */
    public static volatile int phase;

    /** 本次启动是否被放弃（abandon()）。 */
    public volatile boolean abandoned;
    public boolean debug;
    public String appKey;

    /**
     * Maps each stage number to its tasks in registration order.
     */
    private final Map<Integer, List<Task>> stages = new LinkedHashMap<>();
    /**
     * Records the last stage each name was registered in; lazy tasks get the stage they run with.
     * A name in this map that is not in finished blocks the tasks that depend on it.
     */
    private final Map<String, Integer> stageOfName = new HashMap<>();
    private final List<Task> lazyTasks = new ArrayList<>();
    /**
     * startedStages makes startStage run once per stage. finished holds the names of tasks whose
     * run has ended. waiting holds tasks of started stages whose dependencies are not yet done.
     */
    private final Set<Integer> startedStages = new HashSet<>();
    private final Set<String> finished = new HashSet<>();
    private final List<Task> waiting = new ArrayList<>();
    private final ItemTable table = new ItemTable();

    public static AuroraLauncher getInstance() {
        return INSTANCE;
    }

    public AuroraLauncher setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AuroraLauncher setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /** 建图：清空上一张任务图（每个进程的 Application 只建一次）。 */
    public synchronized AuroraLauncher reset() {
        stages.clear();
        stageOfName.clear();
        lazyTasks.clear();
        startedStages.clear();
        finished.clear();
        waiting.clear();
        abandoned = false;
        // Clears the reporter's flag as well, so both abandoned flags stay the same.
        AuroraReporter.abandoned = false;
        return this;
    }

    public void j(Task task, int stage) {
        register(task, stage);
    }

    public void k(Task task, int stage) {
        register(task, stage);
    }

    public synchronized void addLazyTask(Task task) {
        task.launcher = this;
        lazyTasks.add(task);
    }

    private void register(Task task, int stage) {
        boolean dispatch = false;
        synchronized (this) {
            task.launcher = this;
            List<Task> list = stages.get(stage);
            if (list == null) {
                list = new ArrayList<>();
                stages.put(stage, list);
            }
            list.add(task);
            stageOfName.put(task.name, stage);
            // A task added to a stage that has already started never goes through startStage, so
            // it is checked here. If it is ready, it is sent straight to TaskDispatcher and
            // bypasses ItemTable.
            if (startedStages.contains(stage)) {
                // 阶段已经启动：直接参与调度。
                if (isReady(task)) {
                    dispatch = true;
                } else {
                    waiting.add(task);
                }
            }
        }
        if (dispatch) {
            TaskDispatcher.perform(task);
        }
    }

    /** 启动一个阶段；每个阶段只启动一次。 */
    public void startStage(int stage) {
        List<Task> ready = new ArrayList<>();
        synchronized (this) {
            if (!startedStages.add(stage)) {
                return;
            }
            List<Task> tasks = new ArrayList<>();
            List<Task> list = stages.get(stage);
            if (list != null) {
                tasks.addAll(list);
            }
            // Loops over a copy because lazyTasks changes inside the loop. A lazy task joins this
            // stage once every registered dependency's stage has started. For example, a lazy task
            // that depends on "A" in stage 2 is skipped by startStage(1) and picked up by
            // startStage(2).
            for (Task lazy : new ArrayList<>(lazyTasks)) {
                if (dependenciesStarted(lazy)) {
                    lazyTasks.remove(lazy);
                    // Recording the name makes later isReady checks treat it as a real, unfinished
                    // dependency.
                    stageOfName.put(lazy.name, stage);
                    tasks.add(lazy);
                }
            }
            for (Task task : tasks) {
                if (isReady(task)) {
                    ready.add(task);
                } else {
                    waiting.add(task);
                }
            }
            // 先前在等本阶段任务名的任务可能已可执行（名字未登记时不再等待）。
            ready.addAll(collectReady());
        }
        if (debug) {
            Log.d("Aurora", "start stage " + stage + ", ready " + ready);
        }
        if (ready.isEmpty()) {
            return;
        }
        int slot = table.add(ready);
        if (stage > 0) {
            table.postIdle(slot);
        } else {
            table.post(slot);
        }
    }

    /** 放弃本次启动：只记录标记，已登记的阶段仍可启动。 */
    public void abandon() {
        // Only flags are set here; the scheduling code never reads them.
        abandoned = true;
        AuroraReporter.abandoned = true;
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    public static void setPhase(int p) {
        phase = p;
    }

    /** Task.run 结束时调用：放行等它的任务。 */
    void onTaskFinished(Task task) {
        List<Task> ready;
        synchronized (this) {
            // finished is keyed by name, so if two tasks share a name, the first one to finish
            // releases the tasks that depend on either.
            finished.add(task.name);
            ready = collectReady();
        }
        for (Task t : ready) {
            TaskDispatcher.perform(t);
        }
    }

    private List<Task> collectReady() {
        List<Task> ready = new ArrayList<>();
        for (Task t : new ArrayList<>(waiting)) {
            if (isReady(t)) {
                waiting.remove(t);
                ready.add(t);
            }
        }
        return ready;
    }

    /**
     * Null lists, null entries and self-references always pass. A dependency blocks only while it
     * is unfinished and either registered in some stage or still pending as a lazy task. For
     * example, with deps ["A","X"], A unfinished in stage 1 and X never registered, the result is
     * false; once A finishes, it is true.
     */
    private boolean isReady(Task task) {
        List<String> deps = task.dependencyNames();
        if (deps == null) {
            return true;
        }
        for (String dep : deps) {
            if (dep == null || dep.equals(task.name) || finished.contains(dep)) {
                continue;
            }
            if (stageOfName.containsKey(dep) || containsLazy(dep)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Names that were never registered, and names of lazy tasks still pending, do not hold a lazy
     * task back here. Such a task can therefore be released early and then sit in waiting.
     */
    private boolean dependenciesStarted(Task task) {
        List<String> deps = task.dependencyNames();
        if (deps == null) {
            return true;
        }
        for (String dep : deps) {
            Integer s = stageOfName.get(dep);
            if (s != null && !startedStages.contains(s)) {
                return false;
            }
        }
        return true;
    }

    private boolean containsLazy(String name) {
        for (Task t : lazyTasks) {
            if (t.name.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
