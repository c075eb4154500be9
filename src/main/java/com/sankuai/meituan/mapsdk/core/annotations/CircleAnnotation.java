/*
 * Builds a circle from its options and writes it to two features. Center, radius and fill color go
 * to the main one; center, radius, stroke color and stroke width go to the secondary one of
 * RenderedOverlay.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.ShapeAnnotation;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.ICircle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * A circle: its center with the radius in meters, filled in the main source and outlined in the
 * second.
 */
public class CircleAnnotation extends RenderedOverlay implements ICircle, ShapeAnnotation {
    public LatLng center;
    public double radius;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;

    public CircleAnnotation(MapElementManager elementManager, CircleOptions options) {
        super(elementManager);
        // Options are read before initRenderModels, so the values exist when the models are
        // created; with null options every field keeps its default.
        if (options != null) {
            center = options.center;
            radius = options.radius;
            fillColor = options.fillColor;
            strokeColor = options.strokeColor;
            strokeWidth = options.strokeWidth;
        }
        initRenderModels();
        // Geometry and style are written only for a center that MapUtils accepts; otherwise both
        // features stay empty, but the element is still registered.
        if (MapUtils.isValidLatLng(center)) {
            properties.setPointGeometry(FeatureType.Point, center);
            // The radius in meters narrows from double to float.
            properties.setFloatProperty("radius", (float) radius);
            properties.setStringProperty("fillColor", String.format("#%08X", fillColor));
            secondaryModel.getProperties().setPointGeometry(FeatureType.Point, center);
            secondaryModel.getProperties().setFloatProperty("radius", (float) radius);
            secondaryModel.getProperties().setStringProperty("strokeColor", String.format("#%08X", strokeColor));
            secondaryModel.getProperties().setFloatProperty("strokeWidth", strokeWidth);
        }
        elementManager.addElement(id, this);
    }
}
