/*
 * Builds an arc from three points (start, passed and end), sent to its source as one LineString
 * with width and color. The render models exist before the options are read, and the element is
 * registered either way.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.LineAnnotationBase;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.maps.interfaces.IArc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * An arc through its start, passed and end points, sent as a line of the three.
 */
public class ArcAnnotation extends Annotation implements IArc, LineAnnotationBase {
    public final List<LatLng> points = new ArrayList<>();

    public ArcAnnotation(MapElementManager elementManager, ArcOptions options) {
        super(elementManager);
        initRenderModels();
        // If any of the three points is missing, the feature gets no geometry, but the element is
        // still added.
        if (options != null && options.start != null && options.pass != null && options.end != null) {
            points.add(options.start);
            points.add(options.pass);
            points.add(options.end);
            properties.setLinearGeometry(FeatureType.LineString, points);
            properties.setFloatProperty("width", options.width);
            // Color as eight hex digits: 0xFFFF0000 gives #FFFF0000.
            properties.setStringProperty("color", String.format("#%08X", options.color));
        }
        elementManager.addElement(id, this);
    }

    @Override
    public String kind() {
        return "arc";
    }
}
