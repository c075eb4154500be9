/*
 * Base of a named startup task that runs its body at most once and then reports to the launcher
 * that registered it. Dependencies are given by name through dependencyNames, which by default
 * delegates to getDependencies, and isImmediate chooses the thread pool over the main thread.
 */
package com.meituan.android.aurora;

import android.app.Application;
import android.util.Log;

import java.util.List;

/**
 * 启动任务基类：名字用于依赖查找，dependencyNames() 给出所依赖任务的名字，execute() 为任务体。
 * 直接继承本类的任务在主线程执行；isImmediate() 为 true 的任务交给 TaskExecutor。
 */
public abstract class Task implements Runnable {

    public final String name;
    public final int priority;
    /** 由 AuroraLauncher 在登记时设置，任务结束后通知它。 */
    public volatile AuroraLauncher launcher;
    public volatile boolean started;

    public Task(String name) {
        this(name, 0);
    }

    public Task(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    /** 任务体。 */
    public abstract void execute(Application application);

    /** 所依赖任务的名字；null 表示没有依赖。 */
    public List<String> dependencyNames() {
        return getDependencies();
    }

    public List<String> getDependencies() {
        return null;
    }

    /** 基础任务标记，子类按需覆盖。 */
    public boolean d() {
        return false;
    }

    public String getName() {
        return name;
    }

    public boolean isAttachTask() {
        return false;
    }

    /** true：在 TaskExecutor 的线程池执行；false：在主线程执行。 */
    public boolean isImmediate() {
        return false;
    }

    /**
     * 每个任务只执行一次。任务体抛出的异常只记日志，依赖它的任务照常放行。
     */
    @Override
    public void run() {
        // Started is checked and set under the lock, so two threads calling run at once still
        // execute the body only once; a second call returns without notifying the launcher again.
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        try {
            Application app = AuroraApplication.getInstance();
            // Falls back to the application kept in LaunchContext when AuroraApplication has none
            // yet.
            if (app == null && LaunchContext.instance != null) {
                app = LaunchContext.instance.application;
            }
            execute(app);
        } catch (Throwable t) {
            Log.e("Aurora", "task " + name + " failed", t);
        } finally {
            // The volatile field is read once into a local, and the launcher is told even when
            // execute threw.
            AuroraLauncher owner = launcher;
            if (owner != null) {
                owner.onTaskFinished(this);
            }
        }
    }

    @Override
    public String toString() {
        return "Task(" + name + ")";
    }
}
