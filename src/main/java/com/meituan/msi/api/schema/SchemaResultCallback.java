/*
 * Receives the result of a page opened through a link and, when callbackEnabled is set, forwards
 * it to the MSI context. onResult builds a PageResult from the intent unless a patch on
 * PageResultManager takes over. It stores the PageResult in the manager's shared resultMap, keyed
 * by the activity. onFail reports an internal error using the open-link error code.
 */
package com.meituan.msi.api.schema;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.result.PageResult;
import com.meituan.msi.api.result.PageResultManager;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SchemaResultCallback implements ActivityResultCallback {
    public final Activity activity;
    /**
     * When false, the caller gets neither success nor failure, though onResult still records the
     * page result.
     */
    public final boolean callbackEnabled;
    public final MsiContext msiContext;

    public SchemaResultCallback(Activity activity, boolean callbackEnabled, MsiContext msiContext) {
        this.activity = activity;
        this.callbackEnabled = callbackEnabled;
        this.msiContext = msiContext;
    }

    @Override
    public void onResult(int resultCode, Intent intent) {
        PageResultManager manager = PageResultManager.getInstance();
        Object[] objArr = {activity, new Integer(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = PageResultManager.changeQuickRedirect;
        PageResult pageResult;
        if (PatchProxy.isSupport(objArr, manager, changeQuickRedirect2, 2985534)) {
            pageResult = (PageResult) PatchProxy.accessDispatch(objArr, manager, changeQuickRedirect2, 2985534);
        } else {
            try {
                pageResult = new PageResult();
                // Without a "resultData" extra, the stored code is forced to 0 and the data to
                // empty, whatever resultCode was passed. For example, RESULT_OK, which is -1,
                // arrives with no extra and becomes code 0.
                if (intent != null && intent.hasExtra("resultData")) {
                    pageResult.resultData = intent.getStringExtra("resultData");
                    pageResult.resultCode = resultCode;
                } else {
                    pageResult.resultData = "";
                    pageResult.resultCode = 0;
                }
                // remember the result of the opened page for this activity
                synchronized (manager.resultMap) {
                    // The map is shared, so writes are guarded by its lock. A null activity stores
                    // nothing, but the result is still forwarded below.
                    if (activity != null) {
                        manager.resultMap.put(activity, pageResult);
                    }
                }
            } catch (Throwable e) {
                // Any throwable while building or storing the result leaves pageResult null, and
                // that null is what onSuccess receives when callbacks are enabled.
                pageResult = null;
            }
        }
        if (callbackEnabled) {
            msiContext.onSuccess(pageResult);
        }
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        if (callbackEnabled) {
            // The parts are joined with no separator; for example, message "x" with code 3 gives
            // "open Link error:xerrCode:3".
            msiContext.fail("open Link error:" + errorMessage + "errCode:" + errorCode,
                    ErrorCodes.internalError(OpenLinkApi.openLinkErrorCode));
        }
    }
}
