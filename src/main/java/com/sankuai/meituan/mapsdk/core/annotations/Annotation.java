package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.MapAnnotation;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.core.render.model.Feature;
import com.sankuai.meituan.mapsdk.core.render.model.GeoJsonSource;
import com.sankuai.meituan.mapsdk.core.render.model.RenderLayer;
import com.sankuai.meituan.mapsdk.core.utils.GlVersionUtil;

/**
 * An element of the map drawn by the render engine: a GeoJSON source whose feature carries its
 * geometry and properties, and a layer drawing it. Its key comes from the element manager; its
 * layer's id is the key plus "_" and the kind, which is how clicks on layers find it.
 */
public abstract class Annotation implements MapAnnotation {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public final MapElementManager elementManager;
    public final RenderEngine renderEngine;
    public final String id;
    public GeoJsonSource source;
    public RenderLayer renderElement;
    public Feature properties;
    public float zIndex;
    public float offset;
    public boolean visible = true;
    public boolean detached;
    public Object tag;

    public Annotation(MapElementManager elementManager) {
        this.elementManager = elementManager;
        this.renderEngine = elementManager.getRenderEngine();
        this.id = String.valueOf(elementManager.nextId());
    }

    /** The kind named in the layer id. */
    public String kind() {
        return "annotation";
    }

    /** Creates the source and the layer in the engine and sends the layer id as a property. */
    public void initRenderModels() {
        if (source == null) {
            source = new GeoJsonSource(renderEngine, id, true, com.sankuai.meituan.mapsdk.core.render.model.SourceThreadMode.RenderThread);
        }
        renderElement = elementManager.getMapController().createLayer(id + "_" + kind(), source);
        properties = source.getProperties();
        properties.setProperty("id", renderElement.getId());
    }

    public String getId() {
        return id;
    }

    @Override
    public String getKey() {
        return id;
    }

    public boolean isDetached() {
        return detached;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!isDetached() && renderElement != null) {
            renderElement.setVisible(visible);
        }
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (!isDetached() && renderElement != null) {
            renderElement.setZIndex(GlVersionUtil.normalizeZIndex(zIndex), offset);
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Sends what changed while the engine could not take it; called after a frame is drawn. */
    public void applyDeferredUpdate() {
    }

    /** Takes the layer and source out of the engine and the element out of the manager. */
    @Override
    public void remove() {
        if (detached) {
            return;
        }
        detached = true;
        if (renderElement != null) {
            renderEngine.removeLayer(renderElement);
        }
        if (source != null) {
            renderEngine.removeSource(source);
        }
        elementManager.removeById(id);
        elementManager.callbacks.remove(this);
    }
}
