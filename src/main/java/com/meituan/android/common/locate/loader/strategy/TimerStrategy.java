/*
 * Instant variant bound to the timer strategy constant, so it keeps the zero waitRatio and the
 * inherited cache check; only its reported name, "Timer", differs.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.paladin.PaladinReporter;

public final class TimerStrategy extends InstantStrategy {
    static {
        PaladinReporter.reportId(-8856044347050949132L);
    }

    public TimerStrategy() {
        super(LocationLoaderFactory.LoadStrategy.timer);
    }

    @Override
    public final String getName() {
        return "Timer";
    }
}
