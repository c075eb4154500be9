/*
 * Sends one share to WeChat as a webpage message and turns WeChat's reply into success, cancel or
 * failure callbacks. share stores the bean and listener, registers a reply receiver, then either
 * sends at once with a bitmap handed to setBitmap earlier or passes preparation to ShareUtils.
 * setBitmap builds the message from the bean, choosing title and scene by shareType, and sends it
 * through the IWXAPI made in the constructor. The receiver reads listener and responseMonitor only
 * when the reply arrives, so values set after share still count.
 */
package com.sankuai.android.share.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.shareChannel.weixin.template.WeixinTemplate;
import com.sankuai.android.share.monitor.MonitorReporter;
import com.sankuai.android.share.monitor.ShareMonitor;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.meituan.oauth.OAuthConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

/**
 * WeChat share (friend, timeline): after the share preparation (WeixinShareTask) the link is
 * sent with the share image as thumbnail (setBitmap). WeChat answers through WXEntryActivity's
 * "weixinshare" broadcast (extra "result" = errCode: 0 done, -2 cancelled, else failed).
 */
public class ShareByWeixin {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Thumbnail edge in pixels: every image is scaled to 150 by 150, so a 600 by 300 picture is
     * squeezed rather than cropped.
     */
    private static final int THUMB_SIZE = 150;

    public final Context context;
    public final WeakReference<Context> contextRef;
    public final IShareBase.ShareType shareType;
    public IWXAPI wxApi;
    public ShareBaseBean shareBean;
    public OnShareListener listener;
    public ShareMonitor responseMonitor;
    public WeixinTemplate template;
    private Bitmap presetBitmap;

    /** Receives the loaded share image. */
    public final Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            setBitmap(null);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public ShareByWeixin(Context context, IShareBase.ShareType shareType) {
        // Only the application context is kept; a null context stays null, and share then reports
        // failure.
        this.context = context == null ? null : context.getApplicationContext();
        this.contextRef = new WeakReference<>(this.context);
        this.shareType = shareType;
        // The app id comes from OAuthConfig; false turns off the SDK's signature check.
        this.wxApi = WXAPIFactory.createWXAPI(this.context, OAuthConfig.getWxAppId(this.context), false);
    }

    /** The remote image is cut to the card size unless the share is an image share. */
    public boolean shouldCropImage() {
        // False while no bean has been set by share.
        return shareBean != null && !shareBean.isImageShare();
    }

    public void share(ShareBaseBean bean, OnShareListener shareListener) {
        this.shareBean = bean;
        this.listener = shareListener;
        // Fails before any receiver is registered, yet the bean and listener are already stored.
        if (context == null || bean == null) {
            ShareResultPresenter.handleShareFailed(shareType, shareListener, null);
            return;
        }
        // Registered before sending so the reply broadcast cannot arrive unheard.
        listenForReply();
        // A bitmap given to setBitmap before share is sent at once, skipping preparation.
        if (presetBitmap != null) {
            setBitmap(presetBitmap);
            return;
        }
        ShareUtils.prepareShare(context, new WeixinShareTask(this, bean));
    }

    private void listenForReply() {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Unregistered on the first broadcast, so each share's receiver handles one reply.
                ctx.unregisterReceiver(this);
                // A missing extra reads as -1 and so lands in the failure branch.
                int result = intent.getIntExtra("result", -1);
                if (result == 0) {
                    MonitorReporter.reportSuccess(responseMonitor);
                    ShareResultPresenter.handleShareSuccess(shareType, listener);
                } else if (result == -2) {
                    // A cancel reaches the listener without a monitor report.
                    ShareResultPresenter.handleShareCancel(shareType, listener);
                } else {
                    MonitorReporter.reportError(responseMonitor, result, "weixin");
                    ShareResultPresenter.handleShareFailed(shareType, listener, null);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter("weixinshare"));
    }

    /**
     * Sends the link with the bitmap as thumbnail (none for null). Called before share, the
     * bitmap is kept for that share.
     */
    public void setBitmap(Bitmap bitmap) {
        if (shareBean == null) {
            // With no bean yet nothing is sent; share uses this bitmap later.
            presetBitmap = bitmap;
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        // Timeline shares use the timeline title when it is non-empty; an empty one, and every
        // friend share, fall back to the plain title.
        message.title = shareType == IShareBase.ShareType.WEIXIN_CIRCLE && !TextUtils.isEmpty(shareBean.getWxTimeLineTitle())
                ? shareBean.getWxTimeLineTitle() : shareBean.getTitle();
        message.description = shareBean.getContent();
        // A null bitmap, as from onBitmapFailed, still sends the link, just without thumbData.
        if (bitmap != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Encoded as JPEG at quality 85 into the thumbnail bytes.
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the send time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = shareType == IShareBase.ShareType.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
        // Reported right after handing the request over, before WeChat's reply decides success.
        ShareReportUtils.reportSendSuccess(context, shareType, shareBean);
    }
}
