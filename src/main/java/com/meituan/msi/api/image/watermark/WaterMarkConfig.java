/*
 * Holds the settings for a text watermark: text, color, alpha, text size and rotation. Callers
 * fill a Builder, whose build() swaps each zero-valued number for a default and passes itself to
 * the constructor, which copies the five fields; the getters then read them back, as
 * WaterMarkDrawable does. The constructor, toString and build first ask PatchProxy whether a
 * redirect applies and, if so, return its result instead of running the body.
 */
package com.meituan.msi.api.image.watermark;


import android.graphics.Color;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WaterMarkConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float rotation;
    public int alpha;
    public String text;
    public int textColor;
    public float textSize;

    public WaterMarkConfig(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16206510)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16206510);
            return;
        }
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.alpha = builder.alpha;
        this.textSize = builder.textSize;
        this.rotation = builder.rotation;
    }

    @Override
    public final String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3100927)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3100927);
        }
        // Alpha does not appear in this string; only text, color, size and rotation are listed.
        StringBuilder builder = new StringBuilder("WaterMarkConfig{mWaterMarkText='");
        builder.append(this.text).append('\'').append(", mWaterMarkTextColor=");
        builder.append(this.textColor);
        builder.append(", mWaterMarkTextSize=");
        builder.append(this.textSize);
        builder.append(", mWaterMarkRotation=");
        builder.append(this.rotation);
        builder.append('}');
        return builder.toString();
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final String getText() {
        return this.text;
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    static {
        PaladinReporter.reportId(-1437879513694225362L);
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float rotation;
        public int alpha;
        public String text;
        public int textColor;
        public float textSize;

        public final WaterMarkConfig build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 109101)) {
                return (WaterMarkConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 109101);
            }
            // Zero counts as unset in each check, so a caller cannot ask for color 0 or a rotation
            // of exactly 0; both get replaced. For example, a builder with only setText("A")
            // builds with Color.BLACK, alpha 15, the default text size and rotation -20.
            if (this.textColor == 0) {
                this.textColor = Color.BLACK;
            }
            if (this.alpha == 0) {
                // Alpha is later given to Paint.setAlpha, whose range is 0 to 255, so 15 draws the
                // text mostly transparent.
                this.alpha = 15;
            }
            if (this.textSize == 0.0f) {
                this.textSize = DisplayUtils.getDefaultTextSize();
            }
            if (this.rotation == 0.0f) {
                // Canvas.rotate turns clockwise for positive degrees, so -20 tilts the text
                // counterclockwise.
                this.rotation = -20.0f;
            }
            return new WaterMarkConfig(this);
        }

        /**
         * Text is the only field with a setter; the other builder fields are public and set
         * directly. A null text is kept, since build() gives it no default.
         */
        public final Builder setText(String str) {
            this.text = str;
            return this;
        }
    }
}
