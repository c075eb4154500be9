/*
 * Keeps a static registry from token strings to weak references of MsiMapView, so other code can
 * find the current map view without keeping it alive. setMapViews registers or replaces the view
 * for a token, and getCurrentMsiMapView looks it up. ExternalMapOpenAPI relies on this lookup
 * before every call.
 */
package com.meituan.msi.lib.map.api.open;

import android.arch.lifecycle.i;

import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MsiMapViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final HashMap<String, WeakReference<MsiMapView>> mapViews = i.e(5465771720886490096L);

    public static String generateKey(String scene, String token) {
        Object[] params = {scene, token};
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 1800973)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 1800973);
        }
        return i.b(scene, "_", token);
    }

    public static WeakReference<MsiMapView> getCurrentMsiMapView(String token) {
        Object[] params = {token};
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 13832416)) {
            return (WeakReference) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 13832416);
        }
        // Returns null for a token that was never registered; a non-null result can still hold a
        // cleared reference once the view has been collected.
        return mapViews.get(token);
    }

    public static void setMapViews(String token, MsiMapView msiMapView) {
        Object[] params = {token, msiMapView};
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 3219945)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 3219945);
            return;
        }
        // Registering again under the same token replaces the earlier reference, and the weak
        // reference lets the view be collected while its entry stays in the map.
        mapViews.put(token, new WeakReference<>(msiMapView));
    }
}
