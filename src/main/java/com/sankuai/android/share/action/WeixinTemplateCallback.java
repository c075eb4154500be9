/*
 * Receives the bitmap rendered by a Weixin template and passes it to ShareByWeixin.setBitmap.
 */
package com.sankuai.android.share.action;

import android.graphics.Bitmap;

import com.sankuai.android.share.keymodule.shareChannel.weixin.template.WeixinTemplate;

public final class WeixinTemplateCallback implements WeixinTemplate.TemplateCallback {

    public final ShareByWeixin weixin;

    public WeixinTemplateCallback(ShareByWeixin weixin) {
        this.weixin = weixin;
    }

    @Override
    public final void onResult(Bitmap bitmap) {
        // A null result is ignored here, so only onError continues with no image.
        if (bitmap != null) {
            weixin.setBitmap(bitmap);
        }
    }

    @Override
    public final void onError() {
        // 出错时不带图分享
        weixin.setBitmap(null);
    }
}
