/*
 * A Runnable that replaces a marker's text typeface in LocalGlyphRasterizer. It unregisters the
 * marker's current typeface name, generates a new name, registers the typeface under it, and
 * points the marker's text-font property at that name.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Typeface;

import com.meituan.mtmap.rendersdk.LocalGlyphRasterizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

public final class TypefaceLoader implements Runnable {
    public final MarkerAnnotation marker;
    public final Typeface typeface;
    /**
     * Shared by all loaders; the atomic increment keeps names distinct even when two loaders run
     * in the same millisecond, for example Typeface_1000_1 and then Typeface_1000_2.
     */
    private static final AtomicLong NAME_SEQUENCE = new AtomicLong();

    public TypefaceLoader(MarkerAnnotation markerAnnotation, Typeface typeface) {
        this.marker = markerAnnotation;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        // The old name must be unregistered here, before typefaceName is overwritten below.
        LocalGlyphRasterizer.removeTypeface(this.marker.typefaceName);
        // Generates a fresh, unique name for the new typeface
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Annotation.changeQuickRedirect;
        this.marker.typefaceName = PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3352114)
                ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3352114)
                : "Typeface_" + System.currentTimeMillis() + "_" + NAME_SEQUENCE.incrementAndGet();
        LocalGlyphRasterizer.putTypeface(this.marker.typefaceName, this.typeface);
        // Once the typeface is registered, the marker's font property is set to the new name so
        // its text uses that typeface.
        this.marker.properties.setProperty("MapConstant.LayerPropertyFlag_TextFont", this.marker.typefaceName);
    }
}
