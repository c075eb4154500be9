package com.meituan.msc.views.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.msc.jse.bridge.ReactContext;

/**
 * Typeface of a CSS font family with a style and weight: a font file "fonts/FAMILY.ttf" or
 * ".otf" in the assets, else the system family of that name.
 */
public final class TypefaceUtils {
    private static final String[] EXTENSIONS = {".ttf", ".otf"};

    private TypefaceUtils() {
    }

    /**
     * style is a Typeface style (0 keeps the original's); weight is a CSS weight (0 for unset,
     * bold from 600). A null or empty family keeps the original family.
     */
    public static Typeface applyStyles(Typeface original, int style, int weight, String fontFamily, AssetManager assets, ReactContext context) {
        int typefaceStyle = style != 0 ? style : original == null ? Typeface.NORMAL : original.getStyle();
        if (weight >= 600) {
            typefaceStyle |= Typeface.BOLD;
        }
        if (TextUtils.isEmpty(fontFamily)) {
            return Typeface.create(original, typefaceStyle);
        }
        if (assets != null) {
            for (String extension : EXTENSIONS) {
                try {
                    Typeface fromAsset = Typeface.createFromAsset(assets, "fonts/" + fontFamily + extension);
                    return Typeface.create(fromAsset, typefaceStyle);
                } catch (RuntimeException e) {
                    // not in the assets under this name
                }
            }
        }
        return Typeface.create(fontFamily, typefaceStyle);
    }
}
