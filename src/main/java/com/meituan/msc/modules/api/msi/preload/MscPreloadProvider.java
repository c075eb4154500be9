/*
 * Bridges an MSI container preload request to PreloadManager. It reads optional flags from the
 * request's extra JSON and forwards the bundle and page names along with them. The MSI callback is
 * wrapped in a PreloadCallback, which translates the preload outcome back into MSI terms.
 */
package com.meituan.msc.modules.api.msi.preload;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.modules.preload.PreloadManager;
import com.meituan.msi.api.preload.IContainerPreloadBizProvider;
import com.meituan.msi.api.preload.PreloadBizCallback;
import com.meituan.msi.api.preload.PreloadBizParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MscPreloadProvider implements IContainerPreloadBizProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2871260200197688181L);
    }

    public MscPreloadProvider() {
    }

    @Override // com.meituan.msi.api.preload.IContainerPreloadBizProvider
    public final void preloadBiz(PreloadBizParam preloadBizParam, PreloadBizCallback aVar) {
        Object[] objArr = {preloadBizParam, aVar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5554140)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5554140);
            return;
        }
        JsonObject jsonObject = preloadBizParam.extra;
        boolean z = false;
        // A missing extra object or a missing preloadWebView key leaves WebView preloading off.
        if (jsonObject != null && jsonObject.get("preloadWebView") != null) {
            z = jsonObject.get("preloadWebView").getAsBoolean();
        }
        // scene is passed on as null when extra or its key is absent.
        String asString = (jsonObject == null || jsonObject.get("scene") == null) ? null : jsonObject.get("scene").getAsString();
        // bundleName and pageName fill the slots that PreloadApi fills with appId and targetPath,
        // and the fourth argument is null here as well.
        PreloadManager.getInstance().preload(preloadBizParam.bundleName, preloadBizParam.pageName, z, null, asString, new PreloadCallback(aVar));
    }
}
