package com.meituan.passport.login;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded avatar in an ImageView (nothing on failure, the view keeps its image).
 */
public class AvatarLoadCallback extends com.meituan.passport.plugins.AvatarLoadCallback {
    private final ImageView imageView;

    public AvatarLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void setDefaultAvatar() {
    }

    @Override
    public void setAvatarBitmap(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
