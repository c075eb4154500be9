package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.ShapeAnnotation;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A heat map: its points and radius; the engine's heat data for it is named by a type and a key.
 */
public class HeatOverlayAnnotation extends Annotation implements IHeatOverlay, ShapeAnnotation {
    public final List<LatLng> points = new ArrayList<>();

    public HeatOverlayAnnotation(MapElementManager elementManager, HeatOverlayOptions options) {
        super(elementManager);
        initRenderModels();
        if (options != null) {
            points.addAll(options.points);
            List<List<LatLng>> multi = new ArrayList<>();
            multi.add(points);
            properties.setMultiGeometry(FeatureType.MultiPoint, multi);
            properties.setFloatProperty("radius", options.radius);
        }
        elementManager.addElement(id, this);
    }

    @Override
    public String kind() {
        return "heat";
    }

    /** Points the layer at the engine's heat data of the given type and key. */
    public void update(long type, int key) {
        if (!isDetached()) {
            properties.setStringProperty("heatmapType", String.valueOf(type));
            properties.setStringProperty("heatmapKey", String.valueOf(key));
        }
    }
}
