// Small working replacement for the map render SDK's glyph rasterizer (outside SDK, no files in
// the tree): the typefaces that map labels are drawn with, by name.
package com.meituan.mtmap.rendersdk;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class LocalGlyphRasterizer {
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private LocalGlyphRasterizer() {
    }

    public static synchronized void putTypeface(String name, Typeface typeface) {
        TYPEFACES.put(name, typeface);
    }

    public static synchronized void removeTypeface(String name) {
        if (name != null) {
            TYPEFACES.remove(name);
        }
    }

    public static synchronized Typeface getTypeface(String name) {
        return TYPEFACES.get(name);
    }
}
