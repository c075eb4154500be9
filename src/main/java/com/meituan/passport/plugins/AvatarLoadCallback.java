package com.meituan.passport.plugins;

import android.graphics.Bitmap;

import com.squareup.picasso.SizeReadyCallback;

/**
 * Receives an avatar the host loads: the bitmap, or the default when it fails; the size it asks
 * is the original unless overridden.
 */
public abstract class AvatarLoadCallback {
    public abstract void setDefaultAvatar();

    public abstract void setAvatarBitmap(Bitmap bitmap);

    public void requestAvatarSize(SizeReadyCallback cb) {
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}
