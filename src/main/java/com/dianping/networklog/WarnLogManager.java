/*
 * Recognizes warn-log files and directories by the text "warn" in their path or name, and owns one
 * LogIndexCounter that start loads from a Context. start does its work only on its first call in
 * the process, because the flag is a static AtomicBoolean; later calls do nothing.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WarnLogManager {

	public static ChangeQuickRedirect changeQuickRedirect;

	public static final AtomicBoolean initialized = new AtomicBoolean(false);

	public static String addWarnPrefix(String fileName, File file) {
		if(PatchProxy.isSupport(new Object[]{fileName, file}, null, changeQuickRedirect, 5520011)) {
			return (String) PatchProxy.accessDispatch(new Object[]{fileName, file}, null, changeQuickRedirect, 5520011);
		}
		// The test uses the whole absolute path, so a file under any directory whose path contains
		// "warn" matches; for example, a.log under /x/warn/ becomes warn-a.log, while a null or
		// missing file keeps its name.
		if(file != null && file.exists() && !TextUtils.isEmpty(file.getAbsolutePath())) {
			String path = file.getAbsolutePath();
			if(path.contains("warn"))
				return "warn-" + fileName;
		}
		return fileName;
	}

	public static final class SingletonHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		public static final WarnLogManager INSTANCE = new WarnLogManager();
	}

	public static WarnLogManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public LogIndexCounter logWriter;

	public WarnLogManager() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9216502)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9216502);
			return;
		}
		this.logWriter = new LogIndexCounter();
	}

	public final void start(Context context) {
		if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7044850)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7044850);
			return;
		}
		if(initialized.compareAndSet(false, true)) {
			EventReporter.report(50001);
			this.logWriter.loadIndex(context);
		}
	}

	public final boolean isWarnDir(File file) {
		if(PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 13272815)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 13272815);
		}
		// file must not be null, since getName is called on it directly; only a directory whose
		// own name contains "warn" counts.
		if(TextUtils.isEmpty(file.getName()) || !file.isDirectory()) {
			return false;
		}
		return file.getName().contains("warn");
	}

	public final LogIndexCounter getLogWriter() {
		return this.logWriter;
	}
}
