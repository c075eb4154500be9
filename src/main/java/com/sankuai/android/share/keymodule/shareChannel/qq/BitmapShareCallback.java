/*
 * Bridges an image-load callback to a QQ image share: when a bitmap arrives, it is written out
 * through ShareDisplayUtils.getShareBitmapPath using the service's context, and the resulting path
 * is passed to QQShareService.shareImage together with the listener and share bean captured at
 * construction. A Robust patch registered for that service method takes precedence over this path.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ImageLoadCallbacks;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.interfaces.OnShareListener;

import java.util.Objects;

public final class BitmapShareCallback implements ImageLoadCallbacks.ImageLoadCallback {

    public final ShareBaseBean shareBean;

    public final OnShareListener listener;

    public final QQShareService channel;

    public BitmapShareCallback(QQShareService qQShareService, OnShareListener onShareListener, ShareBaseBean shareBaseBean) {
        this.channel = qQShareService;
        this.listener = onShareListener;
        this.shareBean = shareBaseBean;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap) {
        QQShareService qQShareService = this.channel;
        OnShareListener onShareListener = this.listener;
        ShareBaseBean shareBaseBean = this.shareBean;
        // Fails fast with NullPointerException if the callback was built with a null service,
        // before any patch lookup or context read.
        Objects.requireNonNull(qQShareService);
        Object[] objArr = {onShareListener, shareBaseBean, bitmap};
        ChangeQuickRedirect changeQuickRedirect = QQShareService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, qQShareService, changeQuickRedirect, 14981331)) {
            PatchProxy.accessDispatch(objArr, qQShareService, changeQuickRedirect, 14981331);
        } else {
            qQShareService.shareImage(ShareDisplayUtils.getShareBitmapPath(qQShareService.context, bitmap), onShareListener, shareBaseBean);
        }
    }
}
