/*
 * Deprecated wrapper whose single method returns ProcessUtils.isMainProcess for the given Context,
 * adding no caching or checks of its own.
 */
package com.dianping.networklog;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.common.utils.ProcessUtils;

@Deprecated
public final class MainProcessCheck {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinReporter.reportId(2359197532209439308L);
	}

	@Deprecated
	public static boolean isMainProcess(Context context) {
		return ProcessUtils.isMainProcess(context);
	}
}
