/*
 * Runnable that hands its ScrollFpsSampler to MetricsConfig's scroll sample handler on every run;
 * debug-mode samplers schedule it every 200 ms.
 */
package com.meituan.metrics.sampler.fps;

import com.meituan.metrics.MetricsConfig;

public final class HitchFrameTask implements Runnable {
    public final ScrollFpsSampler sampler;

    public HitchFrameTask(ScrollFpsSampler scrollFpsSampler) {
        this.sampler = scrollFpsSampler;
    }

    @Override
    public final void run() {
        MetricsConfig.getInstance().scrollSampleHandler.handle(this.sampler);
    }
}
