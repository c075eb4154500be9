package com.meituan.android.common.horn2;

/**
 * Starts the sync tasks again off the caller's thread.
 */
public final class ResyncRunnable implements Runnable {
    public final ConfigSyncManager manager;

    public ResyncRunnable(ConfigSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.startTasks();
    }
}
