package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.bean.QQCallbackBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannelBase;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.Tencent;

/**
 * QQ / QZone channel: the share image is saved to a file (ShareImage*Target) and its path goes
 * with the link to the QQ SDK; QQShareCallback hands the QQ result to dispatchShareResult.
 */
public class QQShareService extends ShareChannelBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** App id of the QQ open platform (set by the host). */
    public static volatile String qqAppId = "";
    public Context context;
    public IShareBase.ShareType shareType;
    /** Keeps the image targets alive while Picasso loads (it holds them weakly). */
    private Object pendingTarget;

    @Override
    public void share(Context context, IShareBase.ShareType shareType, ShareBaseBean bean, OnShareListener listener) {
        this.context = context;
        this.shareType = shareType;
        if (TextUtils.isEmpty(bean.getImageUrl())) {
            shareWithImage(bean, null, listener);
            return;
        }
        ShareImageTarget target = new ShareImageTarget(this, bean, listener);
        pendingTarget = target;
        Picasso.with(context).load(bean.getImageUrl()).into(target);
    }

    private Bundle linkParams(ShareBaseBean bean) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bean.getTitle());
        params.putString("summary", bean.getContent());
        params.putString("targetUrl", bean.getUrl());
        return params;
    }

    /** Shares the link with the image file as its picture. */
    public void shareWithImage(ShareBaseBean bean, String imagePath, OnShareListener listener) {
        Bundle params = linkParams(bean);
        if (!TextUtils.isEmpty(imagePath)) {
            params.putString("imageLocalUrl", imagePath);
        }
        send(bean, params, listener);
    }

    /** Shares the image file alone (image share). */
    public void shareImage(String imagePath, OnShareListener listener, ShareBaseBean bean) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        send(bean, params, listener);
    }

    /** Shares with the caller's extra bundle and the icon file. */
    public void shareWithBundle(ShareBaseBean bean, OnShareListener listener, Bundle extras, String iconPath) {
        Bundle params = linkParams(bean);
        if (extras != null) {
            params.putAll(extras);
        }
        params.putString("imageLocalUrl", iconPath);
        send(bean, params, listener);
    }

    private void send(ShareBaseBean bean, Bundle params, OnShareListener listener) {
        pendingTarget = null;
        if (!(context instanceof Activity)) {
            ShareResultPresenter.handleShareFailed(shareType, listener, null);
            return;
        }
        Tencent tencent = Tencent.createInstance(qqAppId, context.getApplicationContext());
        QQShareCallback callback = new QQShareCallback(listener, context, shareType, bean);
        if (shareType == IShareBase.ShareType.QZONE) {
            tencent.shareToQzone((Activity) context, params, callback);
        } else {
            tencent.shareToQQ((Activity) context, params, callback);
        }
    }

    /** Hands a QQ result to the share's listener. */
    public static void dispatchShareResult(Context context, QQCallbackBean result) {
        if (result == null) {
            return;
        }
        if (result.shareStatus == OnShareListener.ShareStatus.COMPLETE) {
            ShareResultPresenter.handleShareSuccess(result.type, result.shareListener);
        } else if (result.shareStatus == OnShareListener.ShareStatus.CANCEL) {
            ShareResultPresenter.handleShareCancel(result.type, result.shareListener);
        } else {
            ShareResultPresenter.handleShareFailed(result.type, result.shareListener, null);
        }
    }
}
