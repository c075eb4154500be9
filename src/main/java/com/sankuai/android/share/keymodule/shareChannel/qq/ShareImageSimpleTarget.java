/*
 * Picasso target that turns a loaded image into a plain QQ image share. The bitmap, or the bundled
 * default image if loading fails, is saved through ShareDisplayUtils.getBitmapPath with the
 * service's context, and the path is passed to QQShareService.shareImage with the captured
 * listener and bean; unlike ShareImageBundleTarget no Bundle is involved.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.meituan.android.paladin.PaladinReporter;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.kga.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class ShareImageSimpleTarget implements Target {

    public final ShareBaseBean shareBean;

    public final OnShareListener listener;

    public final QQShareService channel;

    public ShareImageSimpleTarget(QQShareService qQShareService, OnShareListener onShareListener, ShareBaseBean shareBaseBean) {
        this.channel = qQShareService;
        this.listener = onShareListener;
        this.shareBean = shareBaseBean;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // getBitmapPath here, not the getShareBitmapPath used by BitmapShareCallback, produces the
        // path handed to shareImage.
        String g = ShareDisplayUtils.getBitmapPath(this.channel.context, bitmap);
        QQShareService qQShareService = this.channel;
        qQShareService.shareImage(g, this.listener, this.shareBean);
    }

    @Override
    public final void onBitmapFailed(Drawable drawable) {
        // Fall back to the bundled default image
        Bitmap decodeResource = BitmapFactory.decodeResource(this.channel.context.getResources(), PaladinReporter.reportValue(R.drawable.share_default_image));
        // Failure still goes through shareImage, so a load error does not stop the share.
        String g = ShareDisplayUtils.getBitmapPath(this.channel.context, decodeResource);
        QQShareService qQShareService = this.channel;
        qQShareService.shareImage(g, this.listener, this.shareBean);
    }

    /**
     * Placeholders are ignored; nothing is shared until loading ends.
     */
    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }
}
