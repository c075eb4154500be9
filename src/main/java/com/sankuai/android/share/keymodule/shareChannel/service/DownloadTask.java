/*
 * Saves the bean's image on a thread of ScreenshotShareService.downloadExecutor, then passes the
 * boolean outcome to a SaveResultTask queued on ScreenshotShareService.lock. That task, not the
 * download thread, tells the listener, the monitor and the statistics.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public final class DownloadTask implements Runnable {
    public final ScreenshotShareService service;
    public final Context context;
    public final ShareBaseBean bean;
    public final IShareBase.ShareType shareType;
    public final OnShareListener listener;

    public DownloadTask(ScreenshotShareService service, Context context, ShareBaseBean shareBaseBean, IShareBase.ShareType shareType, OnShareListener onShareListener) {
        this.service = service;
        this.context = context;
        this.bean = shareBaseBean;
        this.shareType = shareType;
        this.listener = onShareListener;
    }

    @Override
    public final void run() {
        // These are the arguments for the patch check; a dispatched patch replaces both the save
        // and the hand-off of its result.
        Object[] objArr = {context, bean, shareType, listener};
        ChangeQuickRedirect changeQuickRedirect = ScreenshotShareService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, service, changeQuickRedirect, 1247918)) {
            PatchProxy.accessDispatch(objArr, service, changeQuickRedirect, 1247918);
        } else {
            // Blocks this worker until saveImage returns; a false result, not an exception,
            // signals failure and sends SaveResultTask into its failure branch.
            boolean result = ShareDisplayUtils.saveImage(context, bean.getImageUrl());
            ScreenshotShareService.lock.execute(new SaveResultTask(service, result, shareType, listener, context, bean));
        }
    }
}
