package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.annotations.Annotation;
import com.sankuai.meituan.mapsdk.core.annotations.MarkerAnnotation;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.core.render.model.RenderElement;
import com.sankuai.meituan.mapsdk.core.render.model.RenderLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a map's layers into its render engine, and keeps the two marker/annotation pairs the map
 * shows of its own (first and second), which clearing the markers also removes.
 */
public class MapController {
    public final RenderEngine renderEngine;
    public final List<RenderLayer> layers = new ArrayList<>();
    public MarkerAnnotation firstMarker;
    public MarkerAnnotation secondMarker;
    public Annotation firstAnnotation;
    public Annotation secondAnnotation;

    public MapController(RenderEngine renderEngine) {
        this.renderEngine = renderEngine;
    }

    /** Attaches the source and a new layer drawing it; a null id gets a random one. */
    public RenderLayer createLayer(String id, RenderElement source) {
        source.attach(true);
        RenderLayer layer = new RenderLayer(renderEngine, id, source);
        layer.attach(true);
        synchronized (layers) {
            layers.add(layer);
        }
        return layer;
    }

    /** Removes every layer this controller created that is still in the engine. */
    public void clear() {
        synchronized (layers) {
            for (RenderLayer layer : layers) {
                renderEngine.removeLayer(layer);
            }
            layers.clear();
        }
    }

    public void removeMarker(MarkerAnnotation marker) {
        marker.remove();
    }

    public void removeAnnotation(Annotation annotation) {
        annotation.remove();
    }

    public MarkerAnnotation getFirstMarker() {
        return firstMarker;
    }

    public void setFirstMarker(MarkerAnnotation marker) {
        firstMarker = marker;
    }

    public MarkerAnnotation getSecondMarker() {
        return secondMarker;
    }

    public void setSecondMarker(MarkerAnnotation marker) {
        secondMarker = marker;
    }

    public Annotation getFirstAnnotation() {
        return firstAnnotation;
    }

    public void setFirstAnnotation(Annotation annotation) {
        firstAnnotation = annotation;
    }

    public Annotation getSecondAnnotation() {
        return secondAnnotation;
    }

    public void setSecondAnnotation(Annotation annotation) {
        secondAnnotation = annotation;
    }
}
