/*
 * Runs one update poll directly on the scheduler thread. It reports every Throwable instead of
 * letting it escape, so a failure does not cancel the fixed-rate repetition.
 */
package com.meituan.android.common.horn2;

public final class PeriodicTask implements Runnable {

    public final HornScheduler owner;

    public PeriodicTask(HornScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            ((HornCore) owner.host).pollUpdates();
        } catch (Throwable e) {
            owner.errorHandler.reportError(e);
        }
    }
}
