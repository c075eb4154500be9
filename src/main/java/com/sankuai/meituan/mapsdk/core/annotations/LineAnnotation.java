/*
 * Keeps a polyline's points, width, color and clickable flag, and mirrors the first three into its
 * render properties as a LineString feature. The constructor copies options, sets up render
 * models, sends the line once and then registers the element by id; setPoints resends after a
 * change, and no send happens once the element is detached.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.LineAnnotationBase;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.maps.interfaces.IClickable;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline: a line feature with its width and color.
 */
public class LineAnnotation extends Annotation implements IPolyline, LineAnnotationBase, IClickable {
    /**
     * The backing list; getPoints hands it out directly, so edits made through it reach the render
     * properties only on the next sendLine.
     */
    public final List<LatLng> points = new ArrayList<>();
    public float width = 10f;
    public int color;
    public boolean clickable = true;

    public LineAnnotation(MapElementManager elementManager, PolylineOptions options) {
        super(elementManager);
        if (options != null) {
            points.addAll(options.points);
            width = options.width;
            color = options.color;
            clickable = options.clickable;
        }
        initRenderModels();
        sendLine();
        elementManager.addElement(id, this);
    }

    @Override
    public String kind() {
        return "line";
    }

    public void sendLine() {
        if (isDetached()) {
            return;
        }
        // A fresh copy is sent, so the geometry handed over is not the list that setPoints later
        // clears and refills.
        properties.setLinearGeometry(FeatureType.LineString, new ArrayList<>(points));
        properties.setFloatProperty("width", width);
        // The ARGB int becomes eight uppercase hex digits: 0xFF0000FF gives "#FF0000FF" and 0
        // gives "#00000000".
        properties.setStringProperty("color", String.format("#%08X", color));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> newPoints) {
        // Copying first keeps this right when newPoints is the points list itself, as getPoints
        // returns; clearing first would empty both.
        List<LatLng> copy = new ArrayList<>(newPoints);
        points.clear();
        points.addAll(copy);
        sendLine();
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
