/*
 * Shares to WeChat through ShareByWeixin. The context, bean, type and listener are kept in fields
 * so startShare can run later from the image-load callback. An image share that has an image URL
 * but no local path loads the image first; every other share goes straight on.
 */
package com.sankuai.android.share.keymodule.shareChannel.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.passport.cyberidentity.service.ServiceCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareImageLoader;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.keymodule.ShareChannelBase;

import java.lang.ref.WeakReference;

/**
 * WeChat channel (friend, timeline, mini-program). An image share first saves the image locally
 * (ServiceCallback.onBitmapLoaded sets the path), then ShareByWeixin sends it.
 */
public class WeixinShareService extends ShareChannelBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so a pending image load does not keep the context from being collected;
     * startShare reads it when it runs.
     */
    public WeakReference<Context> contextRef;
    public ShareBaseBean shareBean;
    public IShareBase.ShareType shareType;
    public OnShareListener listener;

    @Override
    public void share(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.shareBean = shareBaseBean;
        this.shareType = shareType;
        this.listener = listener;
        // A load is needed only when all three hold. A share that already has a path, or has no
        // URL, is sent as it is.
        if (shareBaseBean.isImageShare() && TextUtils.isEmpty(shareBaseBean.getImagePath())
                && !TextUtils.isEmpty(shareBaseBean.getImageUrl())) {
            ShareImageLoader.load(context, shareBaseBean.getImageUrl(), new ServiceCallback(this, 0));
        } else {
            startShare();
        }
    }

    /**
     * Runs either directly from share or after the image has loaded, and sends using the stored
     * fields, so share must have run first.
     */
    public void startShare() {
        new ShareByWeixin(contextRef.get(), shareType).share(shareBean, listener);
    }
}
