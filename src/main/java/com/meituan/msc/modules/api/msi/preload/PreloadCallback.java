/*
 * Adapts a PreloadManager Callback to MSI's PreloadBizCallback. Failures and cancels become an
 * onFail call with a message and a small result code. A success is rewritten as a PreloadBizResp
 * holding a JSON summary. MscPreloadProvider creates one for each preloadBiz call.
 */
package com.meituan.msc.modules.api.msi.preload;

import com.google.gson.JsonObject;
import com.meituan.msc.common.framework.Callback;
import com.meituan.msc.modules.api.ApiException;
import com.meituan.msc.modules.preload.PreloadManager;
import com.meituan.msc.modules.preload.PreloadResultData;
import com.meituan.msi.api.preload.PreloadBizCallback;
import com.meituan.msi.api.preload.PreloadBizResp;

/**
 * Hands the preload outcome of MSC to the MSI preloadBiz callback.
 */
public final class PreloadCallback implements Callback {
    public final PreloadBizCallback callback;

    public PreloadCallback(PreloadBizCallback aVar) {
        this.callback = aVar;
    }

    @Override
    public final void onFail(String str, Exception exc) {
        int i;
        // Codes 800000500 and 800000501 are reported with result 1, every other failure with 2
        if (exc instanceof ApiException) {
            int errorCode = ((ApiException) exc).getErrorCode();
            if (errorCode == PreloadManager.ERROR_RUNTIME_EXISTS || errorCode == 800000501) {
                i = 1;
            } else {
                i = 2;
            }
        } else {
            // A failure that is not an ApiException, including a null exception, carries no code
            // and falls into result 2.
            i = 2;
        }
        this.callback.onFail(str, i);
    }

    @Override
    public final void onCancel() {
        // A cancel uses result 1, the same code as a runtime-exists failure.
        this.callback.onFail("msc runtime exist, preload cancel!", 1);
    }

    @Override
    public final void onSuccess(Object obj) {
        PreloadResultData preloadResultData = (PreloadResultData) obj;
        PreloadBizResp preloadBizResp = new PreloadBizResp();
        // The response always marks mscPreload as success and echoes the app id, target path and
        // WebView flag from the result. An object that is not a PreloadResultData makes the cast
        // above throw.
        preloadBizResp.preloadResp = new JsonObject();
        preloadBizResp.preloadResp.addProperty("mscPreload", "success");
        preloadBizResp.preloadResp.addProperty("appId", preloadResultData.getAppId());
        preloadBizResp.preloadResp.addProperty("targetPath", preloadResultData.getTargetPath());
        preloadBizResp.preloadResp.addProperty("preloadWebView", Boolean.valueOf(preloadResultData.isPreloadWebView()));
        this.callback.onSuccess(preloadBizResp);
    }
}
