/*
 * Stamps the wall-clock start and end of a named page step and, when the level is ONLINE_METRICS,
 * reports each stamp through WeaverProvider's reporter as a PageStep named with a "_b" or "_e"
 * suffix. begin and end each store the name and time in fields and notify WeaverProvider's monitor
 * before they check the level, so stamps and monitor callbacks happen at every level. A report
 * also needs a positive time, a non-empty name and a free token from a bucket that all instances
 * share. The level starts at OFFLINE_TRACE, so nothing is reported until setLevel changes it.
 */
package com.meituan.android.common.weaver.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.WeaverProvider;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLevel;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepRecorder;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepType;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageStepTimer implements PageStepRecorder {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Milliseconds from System.currentTimeMillis; it stays 0 until begin runs, and the report
	 * check treats a non-positive value as unset.
	 */
	public long beginTime;
	public long endTime;
	/**
	 * begin and end share this field and each call overwrites it, so a report uses the name passed
	 * to the call that made it.
	 */
	public String pageName;
	public PageStepLayer layer;
	public PageStepLevel level;

	/**
	 * Every PageStepTimer draws from this one bucket. Its lastRefillTime starts at 0, so the first
	 * refill spans the whole epoch, far exceeds the cap and fills the bucket to 50.
	 */
	public static final TokenBucket tokenBucket;

	static {
		PaladinReporter.reportId(-79508634545773337L);
		tokenBucket = new TokenBucket();
	}

	public PageStepTimer(PageStepLayer layer) {
		Object[] args = {layer};
		ChangeQuickRedirect changeQuickRedirect = PageStepTimer.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10549581)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10549581);
			return;
		}
		// With this default, reporting stays off until setLevel(ONLINE_METRICS) is called.
		this.level = PageStepLevel.OFFLINE_TRACE;
		this.layer = layer;
	}

	@Override
	public final void end(String name) {
		Object[] args = {name};
		ChangeQuickRedirect changeQuickRedirect = PageStepTimer.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12887805)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12887805);
			return;
		}
		this.pageName = name;
		PageStepType type = PageStepType.DURATION_END;
		this.endTime = System.currentTimeMillis();
		SystemClock.elapsedRealtimeNanos();
		// Fires on every call, before the level check and whatever its outcome.
		WeaverProvider.getMonitor().onEnd();
		Logger.getInstance().getClass();
		Object[] args2 = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = PageStepTimer.changeQuickRedirect;
		// A second redirect point: when it takes over, the level check and the report below are
		// skipped.
		if (PatchProxy.isSupport(args2, this, changeQuickRedirect2, 12373074)) {
			PatchProxy.accessDispatch(args2, this, changeQuickRedirect2, 12373074);
			return;
		}
		PageStepLevel pageStepLevel = this.level;
		PageStepLevel defaultLevel = PageStepLevel.OFFLINE_TRACE;
		// Any level other than ONLINE_METRICS, including a null passed to setLevel, ends here with
		// nothing reported.
		if (pageStepLevel != PageStepLevel.ONLINE_METRICS) {
			return;
		}
		Object[] args3 = new Object[0];
		ChangeQuickRedirect changeQuickRedirect3 = PageStepTimer.changeQuickRedirect;
		// isThrottled is checked last, so a token is spent only when the stamp and name are
		// usable. A throttled call drops its report and does not retry.
		if (PatchProxy.isSupport(args3, this, changeQuickRedirect3, 10065179)) {
			PatchProxy.accessDispatch(args3, this, changeQuickRedirect3, 10065179);
		} else if (this.endTime <= 0 || TextUtils.isEmpty(this.pageName) || isThrottled()) {
		} else {
			// For example, end("home") reports the step "home_e" with the endTime just stored.
			WeaverProvider.getReporter().report(PageStep.create(this.layer, new StringBuilder().append(this.pageName).append("_e").toString(), this.endTime));
		}
	}

	@Override
	public final void begin(String name) {
		Object[] args = {name};
		ChangeQuickRedirect changeQuickRedirect = PageStepTimer.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11488807)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11488807);
			return;
		}
		this.pageName = name;
		PageStepType type = PageStepType.DURATION_BEGIN;
		this.beginTime = System.currentTimeMillis();
		SystemClock.elapsedRealtimeNanos();
		WeaverProvider.getMonitor().onBegin();
		Logger.getInstance().getClass();
		Object[] args2 = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = PageStepTimer.changeQuickRedirect;
		if (PatchProxy.isSupport(args2, this, changeQuickRedirect2, 9810905)) {
			PatchProxy.accessDispatch(args2, this, changeQuickRedirect2, 9810905);
			return;
		}
		PageStepLevel pageStepLevel = this.level;
		PageStepLevel defaultLevel = PageStepLevel.OFFLINE_TRACE;
		if (pageStepLevel != PageStepLevel.ONLINE_METRICS) {
			return;
		}
		Object[] args3 = new Object[0];
		ChangeQuickRedirect changeQuickRedirect3 = PageStepTimer.changeQuickRedirect;
		if (PatchProxy.isSupport(args3, this, changeQuickRedirect3, 12864647)) {
			PatchProxy.accessDispatch(args3, this, changeQuickRedirect3, 12864647);
		} else if (this.beginTime <= 0 || TextUtils.isEmpty(this.pageName) || isThrottled()) {
		} else {
			// Mirrors end: begin("home") reports "home_b" with beginTime.
			WeaverProvider.getReporter().report(PageStep.create(this.layer, new StringBuilder().append(this.pageName).append("_b").toString(), this.beginTime));
		}
	}

	// Token bucket: refills 30 tokens per second, capped at 50; true when no token is left.
	public final boolean isThrottled() {
		boolean acquired;
		Object[] args = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = PageStepTimer.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8530220)) {
			return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8530220)).booleanValue();
		} else if (!RemoteConfig.INSTANCE.isStepThrottleEnabled()) {
			return false;
		} else {
			TokenBucket bucket = tokenBucket;
			// Holding the shared bucket's lock makes refill and take one atomic step, so two
			// timers cannot both take the last token.
			synchronized (bucket) {
				Object[] args2 = new Object[0];
				ChangeQuickRedirect changeQuickRedirect2 = TokenBucket.changeQuickRedirect;
				if (PatchProxy.isSupport(args2, bucket, changeQuickRedirect2, 11770139)) {
					acquired = ((Boolean) PatchProxy.accessDispatch(args2, bucket, changeQuickRedirect2, 11770139)).booleanValue();
				} else {
					Object[] args3 = new Object[0];
					ChangeQuickRedirect changeQuickRedirect3 = TokenBucket.changeQuickRedirect;
					if (PatchProxy.isSupport(args3, bucket, changeQuickRedirect3, 6397457)) {
						PatchProxy.accessDispatch(args3, bucket, changeQuickRedirect3, 6397457);
					} else {
						long currentTimeMillis = System.currentTimeMillis();
						long elapsed = currentTimeMillis - bucket.lastRefillTime;
						// Refills are skipped under 100 ms, so each refill adds at least 3 tokens.
						// For example, 250 ms gives (int)7.5 = 7 tokens, and resetting
						// lastRefillTime drops the half token.
						if (elapsed >= 100) {
							bucket.tokens = Math.min(bucket.tokens + ((int) (((elapsed / 1000.0d) * 30.0d) / 1.0d)), 50);
							bucket.lastRefillTime = currentTimeMillis;
						}
					}
					int available = bucket.tokens;
					if (available > 0) {
						bucket.tokens = available - 1;
						acquired = true;
					} else {
						acquired = false;
					}
				}
			}
			// No token was taken, so the caller drops its report.
			if (!acquired) {
				Logger.getInstance().getClass();
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns this so calls can be chained; the new level takes effect at the next begin or end.
	 */
	@Override
	public final PageStepRecorder setLevel(PageStepLevel pageStepLevel) {
		this.level = pageStepLevel;
		return this;
	}

	/**
	 * Holds the state for isThrottled, which reads and writes both fields only while it holds the
	 * bucket's lock.
	 */
	public static final class TokenBucket {
		public static ChangeQuickRedirect changeQuickRedirect;
		public long lastRefillTime;
		public int tokens;
	}
}
