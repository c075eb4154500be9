/*
 * Runs the Weixin share for a ShareByWeixin when the share-complete callback fires, choosing how
 * to build the message from the share bean. A password goes as a text message. A local image on
 * API level 28 or lower goes as an image message by file path. A mini program with a template
 * renders a bitmap through a WeixinTemplateCallback. Any other image URL is loaded by Picasso into
 * the image target, and with no image the share proceeds through setBitmap(null). A missing Weixin
 * app fails with an uninstalled error.
 */
package com.sankuai.android.share.action;

import com.sankuai.common.utils.CollectionUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.base.share.SharePageHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareNameCache;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.shareChannel.weixin.template.CardTemplate;
import com.sankuai.android.share.keymodule.shareChannel.weixin.template.DefaultTemplate;
import com.sankuai.android.share.keymodule.shareChannel.weixin.template.PosterTemplate;
import com.sankuai.android.share.keymodule.shareChannel.weixin.template.WeixinTemplate;
import com.sankuai.android.share.monitor.MonitorFactory;
import com.sankuai.android.share.monitor.MonitorHelper;
import com.sankuai.android.share.monitor.ShareMonitor;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.util.ShareCompleteCallbacks;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.kga.R;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.lang.ref.Reference;
import java.util.HashMap;

public final class WeixinShareTask implements ShareCompleteCallbacks.ShareCompleteCallback {

    /**
     * Shared mutable state: listener, responseMonitor and the send paths all read and write fields
     * on this object.
     */
    public final ShareByWeixin weixin;
    public final ShareBaseBean shareData;

    public WeixinShareTask(ShareByWeixin weixin, ShareBaseBean shareData) {
        this.weixin = weixin;
        this.shareData = shareData;
    }

    @Override
    public final void onComplete() {
        ShareByWeixin weixin = this.weixin;
        ShareBaseBean shareData = this.shareData;
        Object[] args = {shareData};
        ChangeQuickRedirect redirect = ShareByWeixin.changeQuickRedirect;
        // A redirect on the outer method id replaces the whole flow, including the final
        // reportShare call.
        if (PatchProxy.isSupport(args, weixin, redirect, 15351306)) {
            PatchProxy.accessDispatch(args, weixin, redirect, 15351306);
            return;
        }
        Object[] shareArgs = new Object[0];
        ChangeQuickRedirect shareRedirect = ShareByWeixin.changeQuickRedirect;
        // A redirect on this inner id replaces only message building, and reportShare at the end
        // still runs.
        if (PatchProxy.isSupport(shareArgs, weixin, shareRedirect, 2838657)) {
            PatchProxy.accessDispatch(shareArgs, weixin, shareRedirect, 2838657);
        } else {
            // The response monitor is created before branching, so the not-installed paths below
            // can mark it failed.
            weixin.responseMonitor = (ShareMonitor) MonitorFactory.getInstance().createMonitor("share_wx_response", weixin.shareType, weixin.shareBean);
            // Checked once here; the local-image branch checks again before sending.
            boolean wxAppInstalled = weixin.wxApi.isWXAppInstalled();
            WeixinTemplate template = null;
            if (wxAppInstalled) {
                // A password takes priority over every image or mini program option: a non-empty
                // password always goes out as text.
                if (!TextUtils.isEmpty(weixin.shareBean.password)) {
                    // 口令以文本消息发送
                    String password = weixin.shareBean.password;
                    Object[] passwordArgs = {password};
                    ChangeQuickRedirect passwordRedirect = ShareByWeixin.changeQuickRedirect;
                    if (PatchProxy.isSupport(passwordArgs, weixin, passwordRedirect, 2854812)) {
                        PatchProxy.accessDispatch(passwordArgs, weixin, passwordRedirect, 2854812);
                    } else {
                        WXTextObject textObject = new WXTextObject();
                        textObject.text = password;
                        WXMediaMessage message = new WXMediaMessage();
                        message.mediaObject = textObject;
                        message.description = password;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = message;
                        // Scene 0 is used for password text whatever the shareType is, so a circle
                        // share with a password is still sent with scene 0.
                        req.scene = 0;
                        weixin.wxApi.sendReq(req);
                        // Success is reported once the request is handed to sendReq; the result of
                        // sendReq is not checked.
                        ShareReportUtils.reportSendSuccess(weixin.contextRef.get(), weixin.shareType, weixin.shareBean);
                    }
                } else if (!TextUtils.isEmpty(weixin.shareBean.getImageUrl()) && weixin.shareBean.isLocalImage() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    // 本地图片直接以图片消息发送
                    OnShareListener shareListener = weixin.listener;
                    // This branch needs a non-empty image URL flagged as local and API level 28
                    // (P) or lower. On newer releases, local images fall through to the template
                    // or Picasso branches below.
                    Object[] imageArgs = {shareListener};
                    ChangeQuickRedirect imageRedirect = ShareByWeixin.changeQuickRedirect;
                    if (PatchProxy.isSupport(imageArgs, weixin, imageRedirect, 9362153)) {
                        PatchProxy.accessDispatch(imageArgs, weixin, imageRedirect, 9362153);
                    } else {
                        Reference contextRef = weixin.contextRef;
                        if (contextRef != null && contextRef.get() != null) {
                            weixin.listener = shareListener;
                            if (weixin.wxApi.isWXAppInstalled()) {
                                WXMediaMessage message = new WXMediaMessage();
                                WXImageObject imageObject = new WXImageObject();
                                imageObject.setImagePath(weixin.shareBean.getImageUrl());
                                message.mediaObject = imageObject;
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // A non-empty action id makes the transaction "action_" plus that
                                // id, so action id 42 gives "action_42". Without one, the current
                                // time in milliseconds is used.
                                if (!TextUtils.isEmpty(weixin.shareBean.getActionId())) {
                                    req.transaction = new StringBuilder("action_").append(weixin.shareBean.getActionId())
                                            .toString();
                                } else {
                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                }
                                req.message = message;
                                IShareBase.ShareType friendType = IShareBase.ShareType.WEIXIN_FRIEDN;
                                IShareBase.ShareType shareType = weixin.shareType;
                                // Only WEIXIN_FRIEDN and WEIXIN_CIRCLE set a scene (0 and 1). Any
                                // other shareType leaves the Req's default scene.
                                if (friendType == shareType) {
                                    req.scene = 0;
                                } else if (IShareBase.ShareType.WEIXIN_CIRCLE == shareType) {
                                    req.scene = 1;
                                }
                                weixin.wxApi.sendReq(req);
                                ShareReportUtils.reportSendSuccess(weixin.contextRef.get(), weixin.shareType, weixin.shareBean);
                            } else {
                                Reference toastRef = weixin.contextRef;
                                if (toastRef != null && toastRef.get() != null) {
                                    // Stores the no-client text as this context's scene name in
                                    // ShareNameCache, where getCachedName can read it.
                                    ShareNameCache.putResourceName(weixin.contextRef.get(), R.string.share_no_weixin_client);
                                }
                                ShareResultPresenter.handleShareFailed(weixin.shareType, shareListener, null);
                                MonitorHelper.markFailed(weixin.responseMonitor);
                                Reference reportRef = weixin.contextRef;
                                if (reportRef != null) {
                                    // The cast is needed because contextRef is a raw Reference.
                                    // The report gets null if the referent has been cleared.
                                    ShareReportUtils.reportSendFailed((Context) reportRef.get(), weixin.shareType, weixin.shareBean, Constant.ErrorCode.Uninstalled);
                                }
                            }
                            ShareBaseBean shareBean = weixin.shareBean;
                            // Runs after either sending or failing, so external-path reporting
                            // happens whether or not the client is installed.
                            if (shareBean.isLocalImage() && !TextUtils.isEmpty(shareBean.getImageUrl())) {
                                String imagePath = weixin.shareBean.getImageUrl();
                                // Paths starting with /data/user/,
                                // /storage/emulated/0/Android/data or
                                // /storage/emulated/0/Pictures/Screenshots are not reported. Any
                                // other path, such as /storage/emulated/0/DCIM/a.jpg, is sent to
                                // the SkyeyeFacade monitor along with the current page name.
                                Object[] pathArgs = {imagePath};
                                ChangeQuickRedirect pathRedirect = ShareByWeixin.changeQuickRedirect;
                                if (PatchProxy.isSupport(pathArgs, weixin, pathRedirect, 11955595)) {
                                    PatchProxy.accessDispatch(pathArgs, weixin, pathRedirect, 11955595);
                                } else if (!imagePath.startsWith("/data/user/")
                                        && !imagePath.startsWith("/storage/emulated/0/Android/data")
                                        && !imagePath.startsWith("/storage/emulated/0/Pictures/Screenshots")) {
                                    // 上报外部存储路径
                                    HashMap map = CollectionUtils.mapOf("localImg", imagePath);
                                    map.put("page", SharePageHelper.getPageName());
                                    SkyeyeFacade.getMonitor().reportEvent("biz_share", "share_flow_img", "share_external",
                                            "\u5206\u4eab\u5916\u90e8\u5b58\u50a8\u8def\u5f84", map);
                                }
                            }
                        }
                    }
                } else {
                    ShareBaseBean shareBean = weixin.shareBean;
                    MiniProgramBaseBean miniProgramInfo = shareBean.miniProgramInfo;
                    // A mini program is rendered by template only when templateType is
                    // non-negative and the mini program has an image URL. Otherwise, the share
                    // falls back to the plain image URL path.
                    if (miniProgramInfo != null && shareBean.templateType >= 0
                            && !TextUtils.isEmpty(miniProgramInfo.imageUrl)) {
                        // 小程序按模板渲染后分享
                        ShareBaseBean templateBean = weixin.shareBean;
                        Object[] templateArgs = {templateBean};
                        ChangeQuickRedirect templateRedirect = ShareByWeixin.changeQuickRedirect;
                        if (PatchProxy.isSupport(templateArgs, weixin, templateRedirect, 3760196)) {
                            PatchProxy.accessDispatch(templateArgs, weixin, templateRedirect, 3760196);
                        } else {
                            MiniProgramBaseBean templateInfo = templateBean.miniProgramInfo;
                            Reference contextRef = weixin.contextRef;
                            if (contextRef != null && contextRef.get() != null) {
                                int templateType = templateBean.templateType;
                                // templateType 0 selects DefaultTemplate, 1 selects CardTemplate
                                // and 2 selects PosterTemplate. Any larger value, or a cleared
                                // context, leaves template null; then nothing is loaded and
                                // setBitmap is not called from here.
                                if (templateType != 0) {
                                    if (templateType != 1) {
                                        if (templateType == 2) {
                                            template = new PosterTemplate(weixin.contextRef.get());
                                        }
                                    } else {
                                        template = new CardTemplate(weixin.contextRef.get());
                                    }
                                } else {
                                    template = new DefaultTemplate(weixin.contextRef.get());
                                }
                            }
                            if (template != null) {
                                // The callback passes the rendered bitmap, or null on error, to
                                // weixin.setBitmap.
                                template.loadTemplate(templateInfo, new WeixinTemplateCallback(weixin));
                            }
                        }
                    } else if (!TextUtils.isEmpty(weixin.shareBean.getImageUrl())) {
                        Reference contextRef = weixin.contextRef;
                        if (contextRef != null) {
                            Context context = (Context) contextRef.get();
                            if (context != null) {
                                // With cropping and compression both enabled, the image is resized
                                // to 250x200 dp and center-cropped before delivery. Otherwise it
                                // is loaded at its full size.
                                if (weixin.shouldCropImage() && ShareEnvUtils.isCompressEnabled()) {
                                    RequestCreator creator = Picasso.with(context).load(ShareDisplayUtils.formatImageUrl(weixin.shareBean.getImageUrl()));
                                    creator.resize(ShareDisplayUtils.dp2px(context, 250.0F),
                                            ShareDisplayUtils.dp2px(context, 200.0F));
                                    creator.centerCrop();
                                    // Picasso loads asynchronously and delivers the result to
                                    // weixin.imageTarget.
                                    creator.into(weixin.imageTarget);
                                } else {
                                    Picasso.with(weixin.contextRef.get()).load(ShareDisplayUtils.formatImageUrl(weixin.shareBean.getImageUrl()))
                                            .into(weixin.imageTarget);
                                }
                            }
                        } else {
                            // A null Reference sends the share on without an image. A cleared
                            // context, by contrast, does nothing on this branch.
                            weixin.setBitmap(null);
                        }
                    } else {
                        // With no image URL at all, the share proceeds through setBitmap(null).
                        weixin.setBitmap(null);
                    }
                }
            } else {
                // Client not installed: the failure text is cached for the context, the listener
                // is told of the failure, the monitor is marked failed and an uninstalled error is
                // reported.
                Reference contextRef = weixin.contextRef;
                if (contextRef != null && contextRef.get() != null) {
                    ShareNameCache.putResourceName(weixin.contextRef.get(), R.string.share_no_weixin_client);
                }
                ShareResultPresenter.handleShareFailed(weixin.shareType, weixin.listener, null);
                MonitorHelper.markFailed(weixin.responseMonitor);
                Reference reportRef = weixin.contextRef;
                if (reportRef != null) {
                    ShareReportUtils.reportSendFailed((Context) reportRef.get(), weixin.shareType, weixin.shareBean, Constant.ErrorCode.Uninstalled);
                }
            }
        }
        // Reported for every outcome, including the not-installed one. It uses weixin.context
        // rather than contextRef, along with the shareData captured in this task.
        ShareReportUtils.reportShare(weixin.context, weixin.shareType, shareData);
    }
}
