/*
 * Holds a layer's id, the source it draws and its enabled, visible and z-index state, and attaches
 * it to the render engine. attach asks the engine for a handle only while none is valid, so
 * repeated calls add the layer once. detach asks the engine to remove it. The setters only store
 * values on this object.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapUtils;

/**
 * A layer of the render engine that draws one source.
 */
public class RenderLayer extends RenderElement {
    public final RenderElement source;
    public boolean enabled = true;
    public boolean visible = true;
    public float zIndex;
    public float offset;

    public RenderLayer(RenderEngine renderer, String id, RenderElement source) {
        super(renderer, id);
        this.source = source;
    }

    @Override
    public boolean attach(boolean z) {
        // Skipped with no renderer or with a handle already held, so the result then reflects the
        // existing handle.
        if (renderer != null && !MapUtils.isValidHandle(handle)) {
            handle = renderer.addLayer(this);
        }
        return MapUtils.isValidHandle(handle);
    }

    @Override
    public void detach() {
        if (renderer != null) {
            renderer.removeLayer(this);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex, float offset) {
        this.zIndex = zIndex;
        this.offset = offset;
    }
}
