package com.meituan.msc.modules.page.render.rn.lag;

import java.util.List;

/**
 * Told of a lag on a monitored thread, with the stacks sampled during it; the monitor casts it to
 * LagReporter before reporting a lag.
 */
public interface LagCallback {
    void onLag(String threadName, List<StackSample> samples);
}
