/*
 * Runs the registered idle tasks, plus the CIPSBusinessCleaner services found by the service
 * loader, at a quiet moment chosen by CleanSettings.cleanMode. That moment is cold start in
 * "startup" mode, or the point where the last started activity stops in "background" mode. A
 * lazily created singleton registers an ActivityCounter on the Application, and the counter drives
 * onForeground and onBackground. postPendingTask sets isIdle and schedules pendingTask on the
 * main-looper handler after CleanSettings.delaySeconds; in background mode, returning to the
 * foreground clears the flag and cancels the run.
 */
package com.meituan.android.cipstorage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.android.cipstoragemetrics.CleanSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;

/**
 * 在闲时(前后台切换)时机执行清理任务
 */
public final class IdleTaskManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile IdleTaskManager instance;

    public ArrayList<IdleTask> tasks;
    public ActivityCounter activityCounter;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Loaded from feature flags on the first cleaning run, then cached and not read again.
     */
    public static IdleState idleState;
    /**
     * Set true when a clean is scheduled and cleared when it runs or is cancelled. pendingTask
     * does nothing while it is false.
     */
    public static volatile boolean isIdle;//是否处于后台

    /**
     * A single shared Runnable, so removeCallbacks can cancel or replace the scheduled run. It
     * returns early if the idle flag was cleared or no manager exists.
     */
    public static final Runnable pendingTask = new Runnable() {
        @Override
        public void run() {
            if(!isIdle||instance==null){
                CIPSLogger.getInstance().log("CIPSIdleTaskManager","pendingTask run 未执行清理，isIdle:", isIdle);
                return;
            }
            instance.cleanPendingTask();
        }
    };

    /**
     * 前后台切换监听，统计处于前台的Activity个数
     */
    public final class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts activities that have started and not yet stopped. It is clamped at zero, so
         * unbalanced callbacks cannot drive it negative.
         */
        public int count;

        public ActivityCounter() {
            count = 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Foreground handling runs on every activity start, not only the first one. In
            // background mode it cancels only while isIdle is set.
            if(count<=0){
                count = 0;
            }
            //切前台
            onForeground();
            count += 1;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            count -= 1;
            // The background event fires only when the count reaches zero. When switching
            // activities the next one normally starts before the previous one stops, so the count
            // stays above zero.
            if(count<=0) {
                count = 0;
                //切后台
                onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * execute() is final and only calls run(), so subclasses supply their work by overriding
     * run().
     */
    public static abstract class IdleTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 执行任务
         */
        public final void execute() {
            run();
        }

        /** The task's work; the base task has none. */
        protected void run() {
        }
    }

    public static final class IdleState {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enabled;

        public IdleState() {
            enabled = false;
        }
    }

    public IdleTaskManager() {
        activityCounter = new IdleTaskManager.ActivityCounter();
        tasks = new ArrayList<>();
    }

    /**
     * Synchronized so that only one manager is created. register() runs once, right after that
     * creation.
     */
    public synchronized static IdleTaskManager getInstance() {

        if (instance == null) {
            instance = new IdleTaskManager();
            instance.register();
        }
        return instance;
    }

    /**
     * 冷启动时机
     */
    public void onStartup() {

        // In "startup" mode the clean is scheduled after the configured delay rather than run at
        // once. Any other mode does nothing at startup.
        if("startup".equals(CleanSettings.cleanMode)){
            //清理时机是startup
            CIPSLogger.getInstance().log("CIPSIdleTaskManager","onStartup startup清理时机，冷启动执行清理任务");
            postPendingTask();
        }else {
            CIPSLogger.getInstance().log("CIPSIdleTaskManager","onStartup 非startup清理时机，冷启动不执行清理任务");
        }

    }

    /**
     * 切后台
     */
    private void onBackground() {

        if("background".equals(CleanSettings.cleanMode)){
            //清理时机是background
            CIPSLogger.getInstance().log("CIPSIdleTaskManager","onBackground background清理时机，切后台执行清理任务");
            postPendingTask();
        }else {
            CIPSLogger.getInstance().log("CIPSIdleTaskManager","onBackground 非background清理时机，切后台不执行清理任务");
        }
    }

    /**
     * 切前台
     */
    private void onForeground() {
        // Only "background" mode cancels. In other modes a clean scheduled at startup keeps its
        // schedule when an activity starts.
        if("background".equals(CleanSettings.cleanMode)){
            //清理时机是background，切前台取消清理任务
            CIPSLogger.getInstance().log("CIPSIdleTaskManager","onForeground background清理时机，切前台取消清理任务");
            if(isIdle){
                isIdle = false;
                handler.removeCallbacks(pendingTask);
            }

        }else {
            CIPSLogger.getInstance().log("CIPSIdleTaskManager","onForeground 非background清理时机，切前台不取消清理任务");
        }
    }

    /**
     * 注册；存储治理总开关未开时直接返回
     */
    private void register() {
        // Without the master switch or an Application context, the lifecycle callbacks are never
        // registered, so background-triggered cleaning never happens. onStartup can still post a
        // clean.
        if (!CIPStorageSetup.enabled || !(CIPStorageSetup.appContext instanceof Application)) {
            CIPSLogger.getInstance().log("CIPSIdleTaskManager","register 存储治理总开关未开，直接返回");
            return;
        }
        ((Application) CIPStorageSetup.appContext).registerActivityLifecycleCallbacks(activityCounter);
    }

    private void cleanPendingTask() {
        // Holds the manager's monitor for the whole run.
        synchronized (instance) {
            if (idleState == null) {
                MetricsReporter.FeatureFlagsApi.load();
                idleState = new IdleState();
                // The flag defaults to enabled when it is absent.
                idleState.enabled = MetricsReporter.FeatureFlagsApi.getBoolean("enableIdleTask", true);
            }
            // Cleared before the enabled check, so a disabled run still uses up the pending
            // schedule.
            isIdle = false;
            if (!idleState.enabled) {
                CIPSLogger.getInstance().log("CIPSIdleTaskManager","cleanPendingTask 闲时任务未开启");
                return;
            }
            // The loop runs over a copy of the registered tasks. Service-loaded
            // CIPSBusinessCleaner instances are appended after them.
            ArrayList<IdleTask> run = new ArrayList<IdleTask>(tasks);
            // the businesses' own cleaners registered with the service loader
            run.addAll(ServiceLoaderManager.loadServices(CIPSBusinessCleaner.class, null));
            for (IdleTask task : run) {
                // A failing task is logged, and the loop goes on to the next one.
                try {
                    task.execute();
                } catch (Throwable e) {
                    CIPSLogger.getInstance().logError("CIPSIdleTaskManager", task, e);
                }
            }
        }
    }

    /**
     * 在闲时执行任务
     */
    public void postPendingTask() {
        CIPSLogger.getInstance().log("CIPSIdleTaskManager","postPendingTask，延时", CleanSettings.delaySeconds,"s后开始清理");
        isIdle = true;
        // Each call removes any pending run before posting a new one, which restarts the delay.
        // Repeated background switches within the delay therefore lead to a single run.
        handler.removeCallbacks(pendingTask);
        handler.postDelayed(pendingTask, CleanSettings.delaySeconds * 1000L);
    }

}
