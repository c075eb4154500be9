/*
 * Loads an avatar URL through Picasso and hands the bitmap to an AvatarLoadCallback, or sets the
 * callback's default avatar for a blank URL or a failed load. The callback is asked for a target
 * size first; loadAvatar is the same call.
 */
package com.meituan.passport.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.SizeReadyCallback;
import com.squareup.picasso.Target;

/**
 * Loads avatars for the passport pages (through the app's image loader, at the size the
 * callback asks for).
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadImage(String url, final AvatarLoadCallback callback) {
        // A null or empty URL starts no request; the default avatar is set at once.
        if (url == null || url.isEmpty()) {
            callback.setDefaultAvatar();
            return;
        }
        final RequestCreator request = Picasso.with(context).load(url);
        // Only a size answered synchronously, before into() starts the load, shapes this request;
        // the default answer Integer.MIN_VALUE for both sides keeps the original size.
        callback.requestAvatarSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                // A zero or negative side, for example 0 by 100, skips resize entirely.
                if (width > 0 && height > 0) {
                    request.resize(width, height);
                }
            }
        });
        request.into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.setAvatarBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                callback.setDefaultAvatar();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    public void loadAvatar(String url, AvatarLoadCallback callback) {
        loadImage(url, callback);
    }
}
