/*
 * Sends a polygon as two features built from one closed ring. The filled area goes with fillColor
 * to the main properties, and the outline goes with strokeColor and strokeWidth to secondaryModel.
 * The constructor copies options, sends the shape once and registers the element by id.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.ShapeAnnotation;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon: its area in the main source, its outline in the second.
 */
public class PolygonAnnotation extends RenderedOverlay implements IPolygon, ShapeAnnotation {
    public final List<LatLng> points = new ArrayList<>();
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;

    public PolygonAnnotation(MapElementManager elementManager, PolygonOptions options) {
        super(elementManager);
        if (options != null) {
            points.addAll(options.points);
            fillColor = options.fillColor;
            strokeColor = options.strokeColor;
            strokeWidth = options.strokeWidth;
        }
        initRenderModels();
        sendShape();
        elementManager.addElement(id, this);
    }

    public void sendShape() {
        // With no points nothing is sent, which is the case when options are null.
        if (isDetached() || points.isEmpty()) {
            return;
        }
        List<List<LatLng>> rings = new ArrayList<>();
        List<LatLng> ring = new ArrayList<>(points);
        // Closes the ring when needed, compared with equals: A, B, C becomes A, B, C, A, while A,
        // B, C, A is left as it is.
        if (!ring.get(0).equals(ring.get(ring.size() - 1))) {
            ring.add(ring.get(0));
        }
        // A single ring is sent, built from all the points.
        rings.add(ring);
        properties.setMultiGeometry(FeatureType.Polygon, rings);
        properties.setStringProperty("fillColor", String.format("#%08X", fillColor));
        // The outline reuses the closed ring, so it is drawn back to the first point.
        secondaryModel.getProperties().setLinearGeometry(FeatureType.LineString, ring);
        secondaryModel.getProperties().setStringProperty("strokeColor", String.format("#%08X", strokeColor));
        secondaryModel.getProperties().setFloatProperty("strokeWidth", strokeWidth);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
