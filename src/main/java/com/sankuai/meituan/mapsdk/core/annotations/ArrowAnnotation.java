/*
 * Holds an arrow's points, width and color and writes them to its feature. setPoints replaces the
 * whole line and resends it while the element is attached, so a removed arrow only keeps the
 * values locally.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.ShapeAnnotation;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.maps.interfaces.IArrow;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * An arrow along a route; it is sent again when the camera changes, as its head is sized on
 * screen.
 */
public class ArrowAnnotation extends Annotation implements IArrow, ShapeAnnotation {
    public final List<LatLng> points = new ArrayList<>();
    public float width;
    public int color;

    public ArrowAnnotation(MapElementManager elementManager, ArrowOptions options) {
        super(elementManager);
        initRenderModels();
        if (options != null) {
            // Color is set first, as setPoints writes it together with the geometry.
            color = options.color;
            setPoints(options.points, options.width);
        }
        elementManager.addElement(id, this);
    }

    @Override
    public String kind() {
        return "arrow";
    }

    public List<LatLng> getPoints() {
        // A copy, so callers cannot change the stored points.
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setPoints(List<LatLng> newPoints, float width) {
        // newPoints must not be null; the old points are dropped before the new ones are added, so
        // the list holds exactly the new line.
        points.clear();
        points.addAll(newPoints);
        this.width = width;
        if (!isDetached()) {
            properties.setLinearGeometry(FeatureType.LineString, new ArrayList<>(points));
            properties.setFloatProperty("width", width);
            properties.setStringProperty("color", String.format("#%08X", color));
        }
    }
}
