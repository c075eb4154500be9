/*
 * Renders the template-1 card. The image is cut to 5:4, then the deal-group name (or the address
 * name when that is null) is drawn in white on a translucent black band over the bottom fifth.
 */
package com.sankuai.android.share.keymodule.shareChannel.weixin.template;

import android.content.Context;
import android.graphics.Bitmap;

import com.sankuai.android.share.bean.MiniProgramBaseBean;

/** Template 1: the card image with the place or deal name drawn on its lower band. */
public class CardTemplate extends WeixinTemplate {
    public CardTemplate(Context context) {
        super(context);
    }

    @Override
    protected Bitmap render(Bitmap image, MiniProgramBaseBean info) {
        // The crop may be the original bitmap or a sub-bitmap, and neither is sure to be mutable,
        // so drawing goes onto a mutable ARGB_8888 copy.
        Bitmap card = cropToCard(image).copy(Bitmap.Config.ARGB_8888, true);
        String text = info.dealGroupName != null ? info.dealGroupName : info.addressName;
        if (text != null) {
            android.graphics.Canvas canvas = new android.graphics.Canvas(card);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xCC000000);
            // For a 500x400 card, the band covers y 320 to 400, and the text is 32 px high with
            // its baseline at x 20, y 376.
            canvas.drawRect(0, card.getHeight() * 0.8f, card.getWidth(), card.getHeight(), paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(card.getHeight() * 0.08f);
            canvas.drawText(text, card.getWidth() * 0.04f, card.getHeight() * 0.94f, paint);
        }
        return card;
    }
}
