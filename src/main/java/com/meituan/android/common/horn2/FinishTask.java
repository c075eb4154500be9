/*
 * When run, hands a second-batch flush to the scheduler's single-thread executor and reports any
 * failure to the error reporter. It then always calls scheduleTimer, so polling is attempted
 * whether or not the flush succeeded.
 */
package com.meituan.android.common.horn2;

public final class FinishTask implements Runnable {

    public final HornScheduler owner;

    public FinishTask(HornScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    ((HornCore) owner.host).flushSecondBatch();
                } catch (Throwable e) {
                    owner.errorHandler.reportError(e);
                } finally {
                    HornScheduler.scheduleTimer(owner);
                }
            }
        });
    }
}
