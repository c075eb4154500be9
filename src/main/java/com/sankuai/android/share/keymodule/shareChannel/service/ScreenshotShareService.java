/*
 * Saves a share image to storage for the screenshot-download share type after asking for storage
 * write permission. doShare creates a monitor, rejects a non-Activity context or a null bean, and
 * asks the privacy permission guard. PermissionResultCallback then calls startDownload, or shows a
 * dialog whose PermissionDeniedCallback can still call it. startDownload queues a DownloadTask,
 * which saves the image and queues a SaveResultTask that notifies the listener and monitor and
 * calls reportSaveResult.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import com.sankuai.common.utils.CollectionUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.share.SharePageHelper;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareLauncher;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannelBase;
import com.sankuai.android.share.monitor.ShareMonitorManager;
import com.sankuai.android.share.monitor.MonitorReporter;
import com.sankuai.android.share.monitor.ShareResponseMonitor;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.android.share.util.ShareUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * <ul>
 * <li>对应{@link IShareBase.ShareType#SCREENSHOT_DOWNLOAD}</li>
 * <ul/>
 */
public final class ScreenshotShareService extends ShareChannelBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-1265296468661876697L);
    }

    /**
     * Static and shared by every instance; each startDownload with a non-empty image URL queues
     * one DownloadTask here, so saving runs off the calling thread.
     */
    public static final ExecutorService downloadExecutor = Jarvis.newCachedThreadPool("share-screen-download");
    /**
     * Static executor that receives every SaveResultTask from DownloadTask, so the outcome is
     * handled there rather than on the download thread.
     */
    public static final ShareLauncher.TaskExecutor lock = new ShareLauncher.TaskExecutor();
    /**
     * Set anew by each doShare and read later by the permission callbacks and the download tasks,
     * which report to whichever monitor is current when they run. It stays null until doShare has
     * passed its patch check.
     */
    public ShareResponseMonitor monitor;

    /**
     * 申请存储权限后保存分享图片(实际分享逻辑)
     *
     * @param context       Context
     * @param shareType     分享类型
     * @param shareBaseBean 分享内容
     * @param listener      接口回调
     */
    @Override
    public final void doShare(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener listener) {
        Object[] objArr = {context, shareType, shareBaseBean, listener};
        ChangeQuickRedirect changeQuickRedirect = ScreenshotShareService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12239735)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12239735);
            return;
        }
        // The monitor is created before the input checks, so even the data-error path below has a
        // monitor to report to.
        monitor = (ShareResponseMonitor) ShareMonitorManager.getInstance()
                .createMonitor("share_screen_download_response", shareType, shareBaseBean);
        // The permission request and the dialog both need an Activity, so any other Context, or a
        // null bean, fails at once with ErrorCode.Data.
        if (!(context instanceof Activity) || shareBaseBean == null) {
            ShareResultPresenter.handleShareFailed(shareType, listener, Constant.ErrorCode.Data);
            ShareReportUtils.reportShareFailed(context, shareType, shareBaseBean, Constant.ErrorCode.Data);
            MonitorReporter.reportDataError(monitor);
            return;
        }

        Activity activity = (Activity) context;
        IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        // Without a guard no permission can be requested; the failure goes to the statistics and
        // the monitor under FailedApplyPrvicyAPI, and nothing is downloaded.
        if (permissionGuard == null) {
            Constant.ErrorCode errorCode = Constant.ErrorCode.FailedApplyPrvicyAPI;
            ShareReportUtils.reportShareFailed(context, shareType, shareBaseBean, errorCode);
            MonitorReporter.reportFailure(monitor, errorCode.code, errorCode.message);
            return;
        }

        // The result arrives later in PermissionResultCallback, which carries this service and the
        // arguments so it can continue the flow.
        permissionGuard.requestPermission(
                activity,
                "Storage.write",
                "YOUR_PRIVACY_TOKEN",
                new PermissionResultCallback(this, shareBaseBean, context, shareType, listener, activity)
        );
    }

    /**
     * Called after permission is granted or confirmed in the dialog; shareBaseBean must not be
     * null, because its image URL is read first.
     */
    public final void startDownload(ShareBaseBean shareBaseBean, Context context, IShareBase.ShareType shareType, OnShareListener onShareListener, Activity activity) {
        Object[] objArr = {shareBaseBean, context, shareType, onShareListener, activity};
        ChangeQuickRedirect changeQuickRedirect = ScreenshotShareService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4809901)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4809901);
            return;
        }
        // With an empty image URL no DownloadTask is queued, so SaveResultTask never runs; the
        // listener, the monitor and the statistics hear of the failure here.
        if (!TextUtils.isEmpty(shareBaseBean.getImageUrl())) {
            downloadExecutor.execute(new DownloadTask(this, context, shareBaseBean, shareType, onShareListener));
        } else {
            ShareResultPresenter.handleShareFailed(shareType, onShareListener, Constant.ErrorCode.Data);
            ShareReportUtils.reportShareFailed(context, shareType, shareBaseBean, Constant.ErrorCode.Data);
            MonitorReporter.reportDataError(monitor);
            return;
        }
        // Share success is reported as soon as a save is queued, before the image is saved.
        ShareReportUtils.reportShareSuccess(context, shareType, shareBaseBean);
    }

    /**
     * 保存图片上报
     *
     * @param context       Context
     * @param shareBaseBean 分享内容
     * @param result        保存成功/失败
     */
    public final void reportSaveResult(Context context, ShareBaseBean shareBaseBean, String result) {
        Object[] objArr = {context, shareBaseBean, result};
        ChangeQuickRedirect changeQuickRedirect = ScreenshotShareService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3092939)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3092939);
            return;
        }
        // An empty result, or a Statistics library that is not initialised, sends no event at all.
        if (TextUtils.isEmpty(result) || !Statistics.isInitialized()) {
            return;
        }
        // Example: a successful save of a bean with no bg name gives title "save", result
        // "success", bg_name "", sort "-999", and trace "-999" when getTrace returns null.
        HashMap reportInfo = CollectionUtils.mapOf("title", "save", "title_name", "保存图片");
        reportInfo.put("result", result);
        // Every bean-dependent field falls back to an empty string when the bean is null; bg_name
        // also becomes an empty string when the bean's bg name is null or empty.
        reportInfo.put("bg_name", shareBaseBean != null ? TextUtils.isEmpty(shareBaseBean.getBgName()) ? "" : shareBaseBean.getBgName() : "");
        reportInfo.put("bu_name", shareBaseBean != null ? ShareUtils.getBuName(shareBaseBean) : "");
        reportInfo.put("cid", shareBaseBean != null ? ShareUtils.getCid(shareBaseBean) : "");
        reportInfo.put("type", shareBaseBean != null ? "图片" : "");
        reportInfo.put("main_title", shareBaseBean != null ? shareBaseBean.getMainTitle() : "");
        reportInfo.put("sub_title", shareBaseBean != null ? shareBaseBean.getSubTitle() : "");
        reportInfo.put("image_url", shareBaseBean != null ? shareBaseBean.getImageUrl() : "");
        reportInfo.put("wxapp", "");
        reportInfo.put("pagenm", SharePageHelper.getPageName());
        reportInfo.put("sort", "-999");
        // share_id, trace, sort_type and qrcode_url are always computed with the fixed
        // SCREENSHOT_DOWNLOAD type, and they receive the bean even when it is null.
        reportInfo.put("share_id", ShareUtils.getShareId(context
                , IShareBase.ShareType.SCREENSHOT_DOWNLOAD, shareBaseBean));
        reportInfo.put("appshare", shareBaseBean != null ? shareBaseBean.getAppShare() : "");
        JSONObject trace = ShareUtils.getTrace(shareBaseBean);
        reportInfo.put("trace", trace != null ? trace : "-999");
        reportInfo.put("sort_type", ShareUtils.getSortType(shareBaseBean, IShareBase.ShareType.SCREENSHOT_DOWNLOAD));
        reportInfo.put("qrcode_url", ShareUtils.getQrcodeUrl(shareBaseBean, IShareBase.ShareType.SCREENSHOT_DOWNLOAD));
        ShareReportUtils.reportEvent(context, reportInfo);
    }
}
