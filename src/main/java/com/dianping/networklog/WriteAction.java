/*
 * Carries one log write: the message, the writing thread, times, a sequence index, the log type
 * and tags. hasLog tells whether there is a message, and toString renders most of the fields as
 * text.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public final class WriteAction {

	public static ChangeQuickRedirect changeQuickRedirect;

	public String log;
	public int mainThread;
	public long threadId;
	public String threadName;
	public long time;
	public long localTime;
	public long index;
	public int logType;
	public String tag;
	public String[] extraTags;
	public boolean flagged;

	static {
		PaladinReporter.reportId(-233030448690821346L);
	}

	@Override
	public final String toString() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8704206)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8704206);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("WriteAction{");
		sb.append("log='").append(this.log).append('\'');
		// mainThread is an int and is printed unchanged under the label isMainThread; the tag and
		// flagged fields are not printed.
		sb.append(", isMainThread=").append(this.mainThread);
		sb.append(", threadId=").append(this.threadId);
		sb.append(", threadName='").append(this.threadName).append('\'');
		sb.append(", time=").append(this.time);
		sb.append(", localTime=").append(this.localTime);
		sb.append(", logType=").append(this.logType);
		sb.append(", extra_tag=").append(Arrays.toString(this.extraTags));
		sb.append(", index=").append(this.index);
		sb.append('}');
		return sb.toString();
	}

	public WriteAction() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11318731)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11318731);
			return;
		}
		// threadName starts as an empty string rather than null; the other fields keep Java
		// defaults, so log is null until it is set.
		this.threadName = "";
	}

	public final boolean hasLog() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 646947)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 646947);
		}
		// Returns false for both a null and an empty log, via TextUtils.isEmpty.
		return !TextUtils.isEmpty(this.log);
	}
}
