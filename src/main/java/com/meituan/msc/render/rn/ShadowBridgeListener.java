/*
 * PageRenderer bound to the renderer's runtime that forwards shadow-thread frame-rate updates and
 * final FPS results to the renderer's shadow FPS methods.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.modules.page.render.rn.PageRenderer;

import java.util.ArrayList;

public final class ShadowBridgeListener extends PageRenderer {
    public final MPRenderer renderer;

    @Override
    public final void onFpsUpdate(double d2, double d3) {
        renderer.updateShadowFps(d2, d3);
    }

    @Override
    public final void onFpsResult(boolean z, ArrayList<String> arrayList) {
        renderer.reportShadowFps(z, arrayList);
    }

    public ShadowBridgeListener(MPRenderer renderer) {
        // The superclass is built with the runtime the renderer holds when this listener is
        // constructed.
        super(renderer.runtime);
        this.renderer = renderer;
    }
}
