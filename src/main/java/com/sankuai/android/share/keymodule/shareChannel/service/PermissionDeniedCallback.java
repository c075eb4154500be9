/*
 * Answers the SharePermissionDialog shown after storage permission was refused. Confirming goes
 * straight to ScreenshotShareService.startDownload with the captured arguments; closing records a
 * FailedApplyPermission failure. Every value is captured at construction, so the dialog can act
 * long after doShare has returned.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.SharePermissionDialog;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.monitor.MonitorReporter;
import com.sankuai.android.share.monitor.ShareResponseMonitor;

public final class PermissionDeniedCallback implements SharePermissionDialog.Callback {
    public final ScreenshotShareService service;
    public final ShareBaseBean bean;
    public final Context context;
    public final IShareBase.ShareType shareType;
    public final OnShareListener listener;
    public final Activity activity;

    public PermissionDeniedCallback(ScreenshotShareService service, ShareBaseBean shareBaseBean, Context context, IShareBase.ShareType shareType, OnShareListener onShareListener,
                             Activity activity) {
        this.service = service;
        this.bean = shareBaseBean;
        this.context = context;
        this.shareType = shareType;
        this.listener = onShareListener;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Starts the download without asking the permission guard again, since startDownload makes
        // no permission request of its own.
        service.startDownload(bean, context, shareType, listener, activity);
    }

    @Override
    public final void close() {
        // The listener hears of the failure only when the bean is not marked fromPanel; the
        // monitor report below runs in both cases.
        if (!bean.fromPanel) {
            ShareResultPresenter.handleShareFailed(shareType, listener, Constant.ErrorCode.FailedApplyPermission);
        }
        // Reads the service's current monitor, which each doShare call replaces.
        ShareResponseMonitor monitor = service.monitor;
        Constant.ErrorCode errorCode = Constant.ErrorCode.FailedApplyPermission;
        MonitorReporter.reportPermissionFailure(monitor, errorCode.code, errorCode.message);
    }
}
