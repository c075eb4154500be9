package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.render.model.RenderLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The extra layers of a map (custom overlays); clearing takes them out of the render engine.
 */
public class LayerManager {
    public final MapImpl map;
    public final List<RenderLayer> layers = new ArrayList<>();

    public LayerManager(MapImpl map) {
        this.map = map;
    }

    public void clear() {
        for (RenderLayer layer : layers) {
            map.getRenderEngine().removeLayer(layer);
        }
        layers.clear();
    }
}
