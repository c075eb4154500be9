package com.sankuai.android.share.keymodule.shareChannel.weixin.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.common.util.ShareLauncher;

import java.io.InputStream;
import java.net.URL;

/**
 * Renders the card image of a mini-program share from its data: the card image is loaded off
 * the main thread and drawn by the template; the result (or the error) comes back on the main
 * thread.
 */
public abstract class WeixinTemplate {
    public interface TemplateCallback {
        void onResult(Bitmap bitmap);

        void onError();
    }

    protected final Context context;

    protected WeixinTemplate(Context context) {
        this.context = context;
    }

    /** Draws the card from the loaded image. */
    protected abstract Bitmap render(Bitmap image, MiniProgramBaseBean info);

    public void loadTemplate(final MiniProgramBaseBean info, final TemplateCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        ShareLauncher.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap image = null;
                try (InputStream in = new URL(info.imageUrl).openStream()) {
                    image = android.graphics.BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                    // a failed load ends in onError
                }
                final Bitmap card = image == null ? null : render(image, info);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (card != null) {
                            callback.onResult(card);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    /** The image cut to the 5:4 card ratio (centered). */
    protected static Bitmap cropToCard(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int cardH = Math.min(h, w * 4 / 5);
        int cardW = Math.min(w, cardH * 5 / 4);
        if (cardW <= 0 || cardH <= 0) {
            return image;
        }
        return Bitmap.createBitmap(image, (w - cardW) / 2, (h - cardH) / 2, cardW, cardH);
    }
}
