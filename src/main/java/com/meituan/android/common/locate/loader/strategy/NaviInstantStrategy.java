/*
 * Instant variant bound to the navi_instant strategy constant; it keeps the zero waitRatio and the
 * inherited cache check, so only its reported name differs.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.paladin.PaladinReporter;

public final class NaviInstantStrategy extends InstantStrategy{
	static {
		PaladinReporter.reportId(5148882556665908393L);
	}
	public NaviInstantStrategy() {
		super(LocationLoaderFactory.LoadStrategy.navi_instant);
	}

	@Override
	public final String getName() {
		return "NaviInstant";
	}
}
