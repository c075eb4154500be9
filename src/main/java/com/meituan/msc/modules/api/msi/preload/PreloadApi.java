/*
 * Exposes preloadMSCBiz as an MSI API. The parsed PreloadParam goes to PreloadManager, and an
 * anonymous Callback turns the outcome into an MsiContext success or error. A failure maps an
 * ApiException to MSI error codes where it can, a cancel becomes a runtime-exists business error,
 * and a success returns the PreloadResultData itself.
 */
package com.meituan.msc.modules.api.msi.preload;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.framework.Callback;
import com.meituan.msc.modules.api.ApiException;
import com.meituan.msc.modules.api.msi.MsiErrorUtils;
import com.meituan.msc.modules.preload.PreloadManager;
import com.meituan.msc.modules.preload.PreloadResultData;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(7379708861285983836L);
    }

    public PreloadApi() {
    }

    @MsiApiMethod(name = "preloadMSCBiz", request = PreloadParam.class)
    public void preloadMSCBiz(PreloadParam preloadParam, final MsiContext msiContext) {
        Object[] objArr = {preloadParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9064135)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9064135);
            return;
        }
        // The fourth argument is always null here. targetPath and scene may also be null, since
        // only appId is checked as required.
        PreloadManager.getInstance().preload(preloadParam.appId, preloadParam.targetPath, preloadParam.preloadWebView, null, preloadParam.scene, new Callback() {
            @Override
            public final void onFail(String str, Exception exc) {
                Object[] errorArgs = {exc};
                ChangeQuickRedirect errorRedirect = PreloadApi.changeQuickRedirect;
                ErrorCodes errorCodes;
                // The redirect check runs against the outer PreloadApi instance and, when it
                // applies, supplies the ErrorCodes itself, skipping the mapping below.
                if (PatchProxy.isSupport(errorArgs, PreloadApi.this, errorRedirect, 14205691)) {
                    errorCodes = (ErrorCodes) PatchProxy.accessDispatch(errorArgs, PreloadApi.this, errorRedirect, 14205691);
                } else {
                    // Only an ApiException can carry a code that MsiErrorUtils maps. Any other
                    // exception, including null, goes straight to the fallback code.
                    if (exc instanceof ApiException) {
                        errorCodes = MsiErrorUtils.fromApiException((ApiException) exc);
                    } else {
                        errorCodes = null;
                    }
                    // Fall back to a generic error when the exception maps to none
                    if (errorCodes == null) {
                        errorCodes = ErrorCodes.fromCode(PreloadManager.ERROR_PRELOAD_FAILED);
                    }
                }
                // The failure message from PreloadManager is passed on unchanged with the chosen
                // codes.
                msiContext.onError(str, errorCodes);
            }

            @Override
            public final void onCancel() {
                // A cancel is reported as an error rather than a success, using the runtime-exists
                // business code.
                msiContext.onError("msc runtime exist, preload cancel!", ErrorCodes.fromBizCode(PreloadManager.ERROR_RUNTIME_EXISTS));
            }

            @Override
            public final void onSuccess(Object obj) {
                // The success object must be a PreloadResultData, or this cast throws.
                msiContext.onSuccess((PreloadResultData) obj);
            }
        });
    }
}
