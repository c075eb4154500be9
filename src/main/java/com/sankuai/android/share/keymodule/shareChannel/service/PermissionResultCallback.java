/*
 * Receives the outcome of the storage permission request made in ScreenshotShareService.doShare
 * and picks the next step. A granted result starts the download. A refused one shows
 * SharePermissionDialog with a PermissionDeniedCallback that carries the same six captured values,
 * so the user can still confirm or give up.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.SharePermissionDialog;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public final class PermissionResultCallback implements com.meituan.android.privacy.interfaces.IPermissionCallback {
    public final ScreenshotShareService service;
    public final ShareBaseBean bean;
    public final Context context;
    public final IShareBase.ShareType shareType;
    public final OnShareListener listener;
    public final Activity activity;

    public PermissionResultCallback(ScreenshotShareService service, ShareBaseBean shareBaseBean, Context context, IShareBase.ShareType shareType, OnShareListener onShareListener,
                             Activity activity) {
        this.service = service;
        this.bean = shareBaseBean;
        this.context = context;
        this.shareType = shareType;
        this.listener = onShareListener;
        this.activity = activity;
    }

    @Override
    public final void onResult(String permission, int result) {
        // The permission name and the boxed result code join the captured fields for the patch
        // check.
        Object[] objArr = {bean, context, shareType, listener, activity, permission, Integer.valueOf(result)};
        ChangeQuickRedirect changeQuickRedirect = ScreenshotShareService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, service, changeQuickRedirect, 7993219)) {
            PatchProxy.accessDispatch(objArr, service, changeQuickRedirect, 7993219);
        } else if (result > 0) {
            service.startDownload(bean, context, shareType, listener, activity);
        } else {
            // Uses the captured Activity's fragment manager, so that activity must still be usable
            // when the callback fires.
            SharePermissionDialog.show(activity.getFragmentManager()
                    , new PermissionDeniedCallback(service, bean, context, shareType, listener, activity));
        }
    }
}
