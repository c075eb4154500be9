/*
 * Picasso target that finishes a bundle-based QQ share once its image is ready. The loaded bitmap,
 * or the bundled default image on failure, is saved through ShareDisplayUtils.getBitmapPath; the
 * bundle is then tagged with req_type 3 and passed with that path to
 * QQShareService.shareWithBundle, so the share proceeds whether or not the image loads.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.meituan.android.paladin.PaladinReporter;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.kga.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso holds targets weakly, so the caller must keep this object reachable until a callback
 * fires.
 */
public final class ShareImageBundleTarget implements Target {

    public final ShareBaseBean shareBean;

    public final OnShareListener listener;

    public final Bundle extras;

    public final QQShareService channel;

    public ShareImageBundleTarget(QQShareService qQShareService, Bundle bundle, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        this.channel = qQShareService;
        this.extras = bundle;
        this.shareBean = shareBaseBean;
        this.listener = onShareListener;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        String iconPath = ShareDisplayUtils.getBitmapPath(this.channel.context, bitmap);
        // Mutates the caller's Bundle in place; the same key and value are written on the failure
        // path.
        this.extras.putInt("req_type", 3);
        this.channel.shareWithBundle(this.shareBean, this.listener, this.extras, iconPath);
    }

    @Override
    public final void onBitmapFailed(Drawable drawable) {
        // Fall back to the bundled default image
        Bitmap decodeResource = BitmapFactory.decodeResource(this.channel.context.getResources(), PaladinReporter.reportValue(R.drawable.share_default_image));
        String iconPath = ShareDisplayUtils.getBitmapPath(this.channel.context, decodeResource);
        this.extras.putInt("req_type", 3);
        this.channel.shareWithBundle(this.shareBean, this.listener, this.extras, iconPath);
    }

    /**
     * No placeholder handling; the share starts only from the loaded or failed callback.
     */
    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }
}
