/*
 * Delayed Runnable that empties a ScrollFpsSampler's timeRecords and clears its resetScheduled
 * flag, closing the window that scheduleBizReset opened.
 */
package com.meituan.metrics.sampler.fps;

public final class ResetScrollTask implements Runnable {
    public final ScrollFpsSampler sampler;

    public ResetScrollTask(ScrollFpsSampler scrollFpsSampler) {
        this.sampler = scrollFpsSampler;
    }

    @Override
    public final void run() {
        this.sampler.timeRecords.clear();
        this.sampler.resetScheduled = false;
    }
}
