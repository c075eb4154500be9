/*
 * Receives one FPS callback covering the UI, JS and shadow threads and splits it onto the
 * renderer's per-thread update and report methods. Each callback first asks the patch proxy, using
 * MPRenderer's redirect field, whether a replacement is installed. If one is, the whole call goes
 * there and the default routing is skipped.
 */
package com.meituan.msc.render.rn;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class RenderDispatchListener implements FpsMonitor.FpsCallback {

    public final MPRenderer renderer;

    /**
     * Arguments come as three (value, value) pairs in UI, JS, shadow order, and each pair is
     * passed unchanged to the matching update method.
     */
    public final void onFpsUpdate(double d2, double d3, double d4, double d5, double d6, double d7) {
        Object[] objArr = {Double.valueOf(d2), Double.valueOf(d3), Double.valueOf(d4), Double.valueOf(d5), Double.valueOf(d6), Double.valueOf(d7)};
        ChangeQuickRedirect changeQuickRedirect2 = MPRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, renderer, changeQuickRedirect2, 15176847)) {
            PatchProxy.accessDispatch(objArr, renderer, changeQuickRedirect2, 15176847);
        } else {
            renderer.updateUiFps(d2, d3);
            renderer.updateJsFps(d4, d5);
            renderer.updateShadowFps(d6, d7);
        }
    }

    public final void onFpsResult(boolean z, String str, ArrayList<String> arrayList) {
        // The boolean is boxed as byte 1 or 0 for the patch argument array.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0), str, arrayList};
        ChangeQuickRedirect changeQuickRedirect2 = MPRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, renderer, changeQuickRedirect2, 4135814)) {
            PatchProxy.accessDispatch(objArr, renderer, changeQuickRedirect2, 4135814);
        } else if ("ui".equals(str)) {
            renderer.reportUiFps(z, arrayList);
        } else if ("js".equals(str)) {
            renderer.reportJsFps(z, arrayList);
        } else if ("shadow".equals(str)) {
            renderer.reportShadowFps(z, arrayList);
        }
    }

    public RenderDispatchListener(MPRenderer renderer) {
        this.renderer = renderer;
    }
}
