package com.sankuai.meituan.mapsdk.core.render.egl;

import android.graphics.PointF;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer the map's GL thread drives, for the map it currently draws. Drawing belongs to the
 * native render engine (a host that is absent here), so no frame is drawn; screen positions are
 * converted by the map's projection.
 */
public abstract class MapRenderer {
    public volatile MapImpl mapImpl;
    public boolean surfaceCreated;
    public int width;
    public int height;

    public MapRenderer(MapImpl mapImpl) {
        this.mapImpl = mapImpl;
    }

    /** Runs the event on the GL thread. */
    public abstract void queueEvent(Runnable runnable);

    public MapImpl getMap() {
        return mapImpl;
    }

    public void setMap(MapImpl mapImpl) {
        this.mapImpl = mapImpl;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceCreated = true;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Without the native engine nothing is drawn, so nothing is swapped. */
    public boolean onDrawFrame(GL10 gl, FirstFrameTimeRecord record) {
        return false;
    }

    public void onExit() {
        surfaceCreated = false;
    }

    public LatLng getLatLngByScreenCoordinate(PointF point) {
        MapImpl map = mapImpl;
        return map == null ? null : map.getProjection().fromScreenLocation(point);
    }
}
