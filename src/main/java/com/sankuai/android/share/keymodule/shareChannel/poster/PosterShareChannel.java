/*
 * Runs the poster share channel. share checks its input, creates the response monitor and asks the
 * privacy layer for storage write permission. The permission callbacks then call savePoster, which
 * either saves the bean's image directly or prepares a poster config and leaves rendering to
 * PosterSaveCallback. Every save path reports through reportResult and the monitor field, so share
 * has to set that field before any save runs.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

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
import com.sankuai.android.share.ToastUtils;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.PosterView;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.common.util.ShareLauncher;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannelBase;
import com.sankuai.android.share.monitor.MonitorManager;
import com.sankuai.android.share.monitor.MonitorReporter;
import com.sankuai.android.share.monitor.ResponseMonitor;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.android.share.util.ShareUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class PosterShareChannel extends ShareChannelBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced on each share call and read by the callbacks through the channel, so a later share
     * overwrites the monitor that an earlier pending save reports to.
     */
    public ResponseMonitor monitor;

    static {
        PaladinReporter.reportId(4034060669568336816L);
    }

    @Override
    public void share(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        Object[] params = {context, shareType, shareBaseBean, onShareListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 15289318)) {
            PatchProxy.accessDispatch(params, this, redirect, 15289318);
            return;
        }
        // The monitor is created before the checks, so even a data error is recorded on it.
        this.monitor = MonitorManager.getInstance().create("share_poster_response", shareType, shareBaseBean);
        // The permission request needs an Activity, so any other context, or a null bean, fails at
        // once with the Data error code.
        if (!(context instanceof Activity) || shareBaseBean == null) {
            ShareResultPresenter.handleShareFailed(shareType, onShareListener, Constant.ErrorCode.Data);
            ShareReportUtils.reportFailure(context, shareType, shareBaseBean, Constant.ErrorCode.Data);
            MonitorReporter.reportDataError(this.monitor);
            return;
        }
        Activity activity = (Activity) context;
        IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        // With no permission guard, the failure is only reported to statistics and the monitor; no
        // permission callback runs, so no save follows.
        if (permissionGuard == null) {
            ShareReportUtils.reportFailure(context, shareType, shareBaseBean, Constant.ErrorCode.FailedApplyPrvicyAPI);
            MonitorReporter.reportError(this.monitor, Constant.ErrorCode.FailedApplyPrvicyAPI.code, Constant.ErrorCode.FailedApplyPrvicyAPI.message);
        } else {
            // The callback gets every share argument so that the save can continue once the
            // permission answer arrives.
            permissionGuard.requestPermission(activity, "Storage.write", "YOUR_PRIVACY_TOKEN", new PosterPermissionCallback(this, shareBaseBean, context, shareType, onShareListener, activity));
        }
    }

    public void savePoster(ShareBaseBean shareBaseBean, Context context, IShareBase.ShareType shareType, OnShareListener onShareListener, Activity activity) {
        Object[] params = {shareBaseBean, context, shareType, onShareListener, activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10175270)) {
            PatchProxy.accessDispatch(params, this, redirect, 10175270);
            return;
        }
        // Image-only beans skip poster rendering: the image URL is saved as it is, and a toast
        // shows the outcome.
        if (shareBaseBean.isImageOnly()) {
            if (ShareDisplayUtils.saveImageToAlbum(context, shareBaseBean.getImageUrl())) {
                ShareResultPresenter.handleShareSuccess(shareType, onShareListener);
                MonitorReporter.reportSuccess(this.monitor);
                ToastUtils.show(context, "保存成功");
                reportResult(context, shareBaseBean, "success");
            } else {
                ShareResultPresenter.handleShareFailed(shareType, onShareListener, Constant.ErrorCode.ErrorFailedSavePoster);
                reportSaveFailure(this.monitor, shareBaseBean);
                ToastUtils.show(context, "保存失败");
                reportResult(context, shareBaseBean, "fail");
            }
        } else {
            // preparePosterConfig works from the bean, so a missing config is first filled with a
            // default PosterConfig.
            if (shareBaseBean.getPosterConfig() == null) {
                shareBaseBean.setPosterConfig(new PosterConfig());
            }
            PosterConfig posterConfig = PosterView.preparePosterConfig(shareBaseBean);
            // A null prepared config ends the call without a listener callback, monitor report or
            // share report.
            if (posterConfig == null) {
                return;
            }
            // The outcome of this path is reported later by PosterSaveCallback.complete, not here.
            ShareLauncher.prepare(context, shareBaseBean, new PosterSaveCallback(this, context, posterConfig, shareBaseBean, shareType, activity, onShareListener));
        }
        // Reached on the image-only path and after prepare has been started, but not when the
        // prepared config came back null.
        ShareReportUtils.reportShare(context, shareType, shareBaseBean);
    }

    public void reportResult(Context context, ShareBaseBean shareBaseBean, String result) {
        Object[] params = {context, shareBaseBean, result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 15910591)) {
            PatchProxy.accessDispatch(params, this, redirect, 15910591);
            return;
        }
        // Nothing is reported for an empty result or before Statistics is initialised.
        if (TextUtils.isEmpty(result) || !Statistics.isInitialized()) {
            return;
        }
        HashMap map = CollectionUtils.mapOf("title", "poster", "title_name", "生成图片");
        map.put("result", result);
        // With a null bean, every bean-derived field falls back to an empty string, so the event
        // keeps the same keys.
        if (shareBaseBean != null) {
            map.put("bg_name", TextUtils.isEmpty(shareBaseBean.getBgName()) ? "" : shareBaseBean.getBgName());
            map.put("bu_name", ShareUtils.getBuName(shareBaseBean));
            map.put("cid", ShareUtils.getCid(shareBaseBean));
            map.put("type", "图片");
        } else {
            map.put("bg_name", "");
            map.put("bu_name", "");
            map.put("cid", "");
            map.put("type", "");
        }
        map.put("main_title", shareBaseBean != null ? shareBaseBean.getMainTitle() : "");
        map.put("sub_title", shareBaseBean != null ? shareBaseBean.getSubTitle() : "");
        map.put("image_url", shareBaseBean != null ? shareBaseBean.getImageUrl() : "");
        map.put("wxapp", "");
        map.put("pagenm", SharePageHelper.getPageName());
        map.put("sort", "-999");
        // The share id, sort type and QR code URL are always derived for the POSTER type, whatever
        // type started the share.
        IShareBase.ShareType shareType = IShareBase.ShareType.POSTER;
        map.put("share_id", ShareUtils.getShareId(context, shareType, shareBaseBean));
        map.put("appshare", shareBaseBean != null ? shareBaseBean.getAppShareId() : "");
        JSONObject trace = ShareUtils.getTrace(shareBaseBean);
        // A missing trace is sent as the string "-999", the same value given to sort.
        map.put("trace", trace != null ? trace : "-999");
        map.put("sort_type", ShareUtils.getSortType(shareBaseBean, shareType));
        map.put("qrcode_url", ShareUtils.getQrCodeUrl(shareBaseBean, shareType));
        ShareReportUtils.reportEvent(context, map);
    }

    public void reportSaveFailure(ResponseMonitor monitor, ShareBaseBean shareBaseBean) {
        Object[] params = {monitor, shareBaseBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 15542790)) {
            PatchProxy.accessDispatch(params, this, redirect, 15542790);
        } else {
            // Uses the monitor passed in, which every caller in this document takes from the
            // channel's monitor field.
            MonitorReporter.reportError(monitor, Constant.ErrorCode.ErrorFailedSavePoster.code, Constant.ErrorCode.ErrorFailedSavePoster.message);
        }
    }
}
