/*
 * Caches Typeface objects in a concurrent map whose keys are the font name with the "msi_" prefix.
 * loadTypeface fills a missing entry from the assets, trying fonts/<name>.ttf and then .otf, and
 * falls back to Typeface.create by name. putTypeface stores fonts registered from outside under
 * the same key scheme, so later lookups by that name find them.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.log.MsiLog;

import java.util.concurrent.ConcurrentHashMap;

public final class FontCache implements FontProvider {

    /**
     * Order matters: a .ttf asset wins over an .otf asset with the same name.
     */
    public static final String[] FONT_EXTENSIONS = {".ttf", ".otf"};

    public ConcurrentHashMap<String, Typeface> typefaceCache;

    public FontCache() {
        typefaceCache = new ConcurrentHashMap<>();
    }

    @NonNull
    public final Typeface getTypeface(@NonNull String fontName) {
        return loadTypeface(fontName, Typeface.NORMAL);
    }

    @NonNull
    public final Typeface loadTypeface(@NonNull String fontName, int style) {
        // For example, fontName "Roboto" gives the key "msi_Roboto".
        final String key = cacheKey(fontName);
        Typeface typeface = typefaceCache.get(key);
        // The style only applies when the entry is created; a cached typeface comes back whatever
        // style is asked for. Two threads that miss at the same time may each create one, and the
        // later put replaces the earlier.
        if (typeface == null) {
            typeface = createTypeface(fontName, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    // 先尝试 assets/fonts 下的字体文件，都失败时按字体名创建
    private static Typeface createTypeface(@NonNull String fontName, int style) {
        if (fontName != null) {
            for (String fontExtension : FONT_EXTENSIONS) {
                try {
                    // A missing or unreadable asset throws a RuntimeException, which is logged
                    // before the next extension is tried.
                    return Typeface.createFromAsset(MsiConstants.getContext().getAssets(), "fonts/" + fontName + fontExtension);
                } catch (RuntimeException e) {
                    MsiLog.e("MSIFontProvider createTypeface RuntimeException" + e.getMessage());
                }
            }
        }
        return Typeface.create(fontName, style);
    }

    public final String cacheKey(@NonNull String fontName) {
        return "msi_" + fontName;
    }

    public final void putTypeface(@NonNull String key, @NonNull Typeface typeface) {
        if (key != null) {
            final String k = cacheKey(key);
            typefaceCache.put(k, typeface);
        }
    }

    // 按传入的 key 直接查询，不加前缀
    @Nullable
    public final Typeface getCachedTypeface(@NonNull String key) {
        // Callers must pass a key already built by cacheKey to find entries stored by loadTypeface
        // or putTypeface.
        return typefaceCache.get(key);
    }
}
