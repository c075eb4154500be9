/*
 * When run, queues a first-batch load on the scheduler's single-thread executor and reports any
 * failure to its error reporter. Unlike the finish task, it does not start the polling timer.
 */
package com.meituan.android.common.horn2;

public final class LoadTask implements Runnable {

    public final HornScheduler owner;

    public LoadTask(HornScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    ((HornCore) owner.host).loadFirstBatch();
                } catch (Throwable e) {
                    owner.errorHandler.reportError(e);
                }
            }
        });
    }
}
