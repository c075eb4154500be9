/*
 * Turns the boolean outcome of DownloadTask's image save into visible results, running on
 * ScreenshotShareService.lock. Success and failure take the same four steps in the same order:
 * notify the listener through ShareResultPresenter, report to the service's monitor, store a
 * save-result label in ShareNameCache, and send a save event through
 * ScreenshotShareService.reportSaveResult with "success" or "fail".
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.monitor.MonitorReporter;
import com.sankuai.android.share.monitor.ShareResponseMonitor;
import com.sankuai.android.share.ShareNameCache;

public final class SaveResultTask implements Runnable {
    public final ScreenshotShareService service;
    /**
     * Holds the return value of ShareDisplayUtils.saveImage; it is fixed at construction and
     * decides which branch run takes.
     */
    public final boolean success;
    public final IShareBase.ShareType shareType;
    public final OnShareListener listener;
    public final Context context;
    public final ShareBaseBean bean;

    public SaveResultTask(ScreenshotShareService service, boolean success, IShareBase.ShareType shareType, OnShareListener onShareListener, Context context, ShareBaseBean shareBaseBean) {
        this.service = service;
        this.success = success;
        this.shareType = shareType;
        this.listener = onShareListener;
        this.context = context;
        this.bean = shareBaseBean;
    }

    @Override
    public final void run() {
        // The boolean is packed as a Byte for the patch check, 1 for true and 0 for false.
        Object[] objArr = {Byte.valueOf((byte) (success ? 1 : 0)), shareType, listener, context, bean};
        ChangeQuickRedirect changeQuickRedirect = ScreenshotShareService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, service, changeQuickRedirect, 14954398)) {
            PatchProxy.accessDispatch(objArr, service, changeQuickRedirect, 14954398);
        } else if (success) {
            ShareResultPresenter.handleShareSuccess(shareType, listener);
            MonitorReporter.reportSuccess(service.monitor);
            ShareNameCache.putName(context, "保存成功");
            service.reportSaveResult(context, bean, "success");
        } else {
            // ErrorFailedSavePoster supplies both the listener's error and the code and message
            // sent to the monitor.
            Constant.ErrorCode errorCode = Constant.ErrorCode.ErrorFailedSavePoster;
            ShareResultPresenter.handleShareFailed(shareType, listener, errorCode);
            ShareResponseMonitor monitor = service.monitor;
            Object[] monitorArgs = {monitor, bean};
            ChangeQuickRedirect monitorRedirect = ScreenshotShareService.changeQuickRedirect;
            // A second patch check with its own id guards only the monitor failure report; the
            // cache write and the event below run whether it dispatches or not.
            if (PatchProxy.isSupport(monitorArgs, service, monitorRedirect, 12932757)) {
                PatchProxy.accessDispatch(monitorArgs, service, monitorRedirect, 12932757);
            } else {
                MonitorReporter.reportFailure(monitor, errorCode.code, errorCode.message);
            }
            ShareNameCache.putName(context, "保存失败");
            service.reportSaveResult(context, bean, "fail");
        }
    }
}
