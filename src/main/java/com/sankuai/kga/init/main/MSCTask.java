/*
 * Startup task that sets up the MSC runtime through a new MSCHelper, listing the tasks named
 * "ServiceLoaderAsyncTask" and "MSIEventTask" as its dependencies. Through that dependency, the
 * fmp and city event listeners registered by MSIEventTask are in place before MSC is initialised.
 * When AppStateUtils.isNotCompatible is true, content debugging is also switched on for both the
 * platform WebView and MTWebView.
 */
package com.sankuai.kga.init.main;

import android.app.Application;
import android.webkit.WebView;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.msc.MSCHelper;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.MainThreadUtil;

import java.util.ArrayList;
import java.util.List;

public final class MSCTask extends com.meituan.android.aurora.Task {
    /**
     * Robust patch hook checked at the start of each method. A patch found for a method's number
     * replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7440907471341018619L);
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14491708)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14491708);
            // This return skips the MSC setup and the debugging switch alike when a patch handles
            // execute.
            return;
        }
        MSCEnvHelper.isMMPNeedRouteToMSC("YOUR_MSC_APP_ID");
        MainThreadUtil.logFormatted("MSCTask", "MSCTask init");
        new MSCHelper().init(application);
        // This is the same flag that DynloaderAsyncTask uses for loader debug mode and that
        // FmpMsiEventListener uses to show its elapsed-time toast.
        if (AppStateUtils.isNotCompatible()) {
            // The platform WebView and MTWebView each get their own static call, so debugging is
            // enabled on both kinds.
            WebView.setWebContentsDebuggingEnabled(true);
            MTWebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final List<String> dependencyNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8997810)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8997810);
        }
        // Capacity 2 matches the two dependency names.
        ArrayList<String> arrayList = new ArrayList<>(2);
        arrayList.add("ServiceLoaderAsyncTask");
        arrayList.add("MSIEventTask");
        return arrayList;
    }

    public MSCTask() {
        super("MSCTask");
        Object[] objArr = {"MSCTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16366817)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16366817);
        }
    }
}
