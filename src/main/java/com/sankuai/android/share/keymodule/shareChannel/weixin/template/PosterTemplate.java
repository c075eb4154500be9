/*
 * Template 2 returns the loaded image unchanged and ignores the share data, so the card is the
 * full picture at its own size.
 */
package com.sankuai.android.share.keymodule.shareChannel.weixin.template;

import android.content.Context;
import android.graphics.Bitmap;

import com.sankuai.android.share.bean.MiniProgramBaseBean;

/** Template 2: the whole image as a poster (not cut). */
public class PosterTemplate extends WeixinTemplate {
    public PosterTemplate(Context context) {
        super(context);
    }

    @Override
    protected Bitmap render(Bitmap image, MiniProgramBaseBean info) {
        return image;
    }
}
