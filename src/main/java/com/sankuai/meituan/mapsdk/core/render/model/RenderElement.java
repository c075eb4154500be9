package com.sankuai.meituan.mapsdk.core.render.model;

import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapUtils;

/**
 * An element the render engine holds (a source or a layer): its id, and the handle the engine
 * gave it once attached. An element without an id gets a random one.
 */
public abstract class RenderElement {
    public RenderEngine renderer;
    public String id;
    public long handle = MapUtils.INVALID_HANDLE;

    public RenderElement(RenderEngine renderer, String id) {
        this.renderer = renderer;
        this.id = TextUtils.isEmpty(id) ? Feature.randomString() : id;
    }

    /** The element's feature 0, through which its properties and geometry reach the engine. */
    public Feature properties;

    public Feature getProperties() {
        if (properties == null) {
            properties = new Feature(renderer, this, 0);
        }
        return properties;
    }

    public String getId() {
        return id;
    }

    /** Creates the element in the engine; true once it holds a valid handle. */
    public abstract boolean attach(boolean z);

    public abstract void detach();
}
