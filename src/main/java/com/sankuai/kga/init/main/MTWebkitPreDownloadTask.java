/*
 * Background task that calls MTWebViewManager.preDownload with an empty JSON object. Unlike
 * MTWebkitPreLoadTask, it declares no dependencyNames, so nothing here orders it relative to
 * MTWebkitInit. Its constructor registers the name "MTWebkitPreDownload", without the Task suffix
 * of the class name.
 */
package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class MTWebkitPreDownloadTask extends com.meituan.android.aurora.BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2624764676174335269L);
    }

    public MTWebkitPreDownloadTask() {
        super("MTWebkitPreDownload");
        Object[] objArr = {"MTWebkitPreDownload"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14629549)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14629549);
        }
    }

    @Override // com.meituan.android.aurora.BackgroundTask
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16437352)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16437352);
        } else {
            // A new empty JSONObject is built on each call, so no options are passed.
            MTWebViewManager.preDownload(new JSONObject());
        }
    }
}
