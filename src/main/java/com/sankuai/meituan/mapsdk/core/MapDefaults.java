/*
 * Keeps fixed map defaults as static constants. defaultLocation is built once in the static
 * initializer from the two coordinate constants, and the class is not meant to be instantiated.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Locale;

public final class MapDefaults {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final double DEFAULT_LATITUDE = 39.90921;

    private static final double DEFAULT_LONGITUDE = 116.397486;

    public static final LatLng defaultLocation;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1623128361842439248L);
        defaultLocation = new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
        new LatLng(22.31934431972942, 114.16934734218363);
        Locale locale = Locale.US;
    }

    public MapDefaults() {
        // Construction throws UnsupportedOperationException unless PatchProxy reports a
        // replacement, in which case that replacement runs instead.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9816108)) {
            throw new UnsupportedOperationException("Utility classes should not be constructed.");
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9816108);
        }
    }
}
