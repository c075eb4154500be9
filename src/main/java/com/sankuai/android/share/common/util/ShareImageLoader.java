/*
 * load runs decode on ShareLauncher's single background work executor, so a load waits behind any
 * queued share work. It then posts the bitmap to a main-thread Handler for the callback. decode
 * treats the string as a local file path when such a file exists, and otherwise opens it as a URL
 * stream.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image of a share (a local file or a URL) off the main thread and hands the bitmap
 * (null on failure) to the callback on the main thread.
 */
public final class ShareImageLoader {
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private ShareImageLoader() {
    }

    public static void load(Context context, final String imageUrl, final Callback callback) {
        // The Handler is built on the main looper explicitly, so the callback runs on the main
        // thread whatever thread calls load.
        final Handler main = new Handler(Looper.getMainLooper());
        ShareLauncher.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(imageUrl);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(bitmap);
                    }
                });
            }
        });
    }

    static Bitmap decode(String imageUrl) {
        // Null or empty input returns null without any I/O.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        try {
            if (new File(imageUrl).exists()) {
                return BitmapFactory.decodeFile(imageUrl);
            }
            try (InputStream in = new URL(imageUrl).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
