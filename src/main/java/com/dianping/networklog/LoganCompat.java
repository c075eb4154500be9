/*
 * Deprecated static helpers that forward to other code: both time getters return TimeSource.now(),
 * and the warn helper passes its message and two long values to Logan.w with fixed extra
 * arguments. Each method first asks PatchProxy whether it handles that method id; if it does, the
 * dispatched result is returned and the body is skipped.
 */
package com.dianping.networklog;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public final class LoganCompat {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinReporter.reportId(-5734036981450310421L);
	}

	@Deprecated
	public static long getTime() {
		if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5606080)) {
			return (Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5606080);
		}
		return TimeSource.now();
	}

	@Deprecated
	public static long getTick() {
		if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11274865)) {
			return (Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11274865);
		}
		return TimeSource.now();
	}

	@Deprecated
	public static void writeWarnLog(String msg, long s, long e) {
		if(PatchProxy.isSupport(new Object[]{msg, Integer.valueOf(5), Long.valueOf(s), Long.valueOf(e)}, null, changeQuickRedirect, 3409237)) {
			PatchProxy.accessDispatch(new Object[]{msg, Integer.valueOf(5), Long.valueOf(s), Long.valueOf(e)}, null, changeQuickRedirect,
					3409237);
			return;
		}
		Logan.w(msg, 5, 1, null, s, e);
	}
}
