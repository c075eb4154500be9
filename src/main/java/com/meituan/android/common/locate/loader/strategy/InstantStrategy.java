/*
 * Deprecated load strategy that behaves like NormalStrategy, including its cached-result check,
 * but zeroes the inherited waitRatio and reports the name "Instant"; subclasses pass their own
 * strategy constant through the second constructor.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.paladin.PaladinReporter;

/**
 * 快速定位模式
 */
@Deprecated
public class InstantStrategy extends NormalStrategy {

    static {
        PaladinReporter.reportId(8815664190901070294L);
    }

    public InstantStrategy() {
        super(LocationLoaderFactory.LoadStrategy.instant);
        // Both constructors zero waitRatio after the super call, replacing whatever LoaderConfig
        // had set.
        waitRatio = 0;
    }

    public InstantStrategy(LocationLoaderFactory.LoadStrategy strategy) {
        super(strategy);
        waitRatio = 0;
    }

    @Override
    public String getName() {
        return "Instant";
    }
}
