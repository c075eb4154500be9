package com.sankuai.android.share.keymodule.shareChannel.weixin.template;

import android.content.Context;
import android.graphics.Bitmap;

import com.sankuai.android.share.bean.MiniProgramBaseBean;

/** Template 0: the card image itself, cut to the card ratio. */
public class DefaultTemplate extends WeixinTemplate {
    public DefaultTemplate(Context context) {
        super(context);
    }

    @Override
    protected Bitmap render(Bitmap image, MiniProgramBaseBean info) {
        return cropToCard(image);
    }
}
