package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Bitmap;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapAoi;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

/**
 * The map a MapView shows, as map components hold and pass it on: elements added here go to the
 * map implementation (core.MapImpl), whose overlays are drawn by the native map renderer (a whole
 * host, replaced here by the plain stand-in core.render.RenderEngine).
 */
public class MTMap {
    public final AbsMTMap impl;

    public MTMap(AbsMTMap impl) {
        this.impl = impl;
    }

    public AbsMTMap getMapImpl() {
        return impl;
    }

    /** Null once the map is destroyed. */
    public IMarker addMarker(MarkerOptions options) {
        return impl.addMarker(options);
    }

    public IPolyline addPolyline(PolylineOptions options) {
        return impl.addPolyline(options);
    }

    public IPolygon addPolygon(PolygonOptions options) {
        return impl.addPolygon(options);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        impl.setOnMarkerClickListener(listener);
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled; otherwise the marker's info window toggles. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        /** The size of the window and the click point within it. */
        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }

    /** A click listener that tells whether it handled the click. */
    public interface OnInfoWindowClickedListener extends OnInfoWindowClickListener {
        boolean onInfoWindowClicked(Marker marker);

        boolean onInfoWindowClickedLocation(int width, int height, int x, int y);
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null to use getInfoContents inside the default frame. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        /** status 1: the shot succeeded. */
        void onMapScreenShot(Bitmap bitmap, int status);

        void onMapScreenShot(Bitmap bitmap);
    }

    public interface OnMapPoiClickListener {
        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapAoiClickListener {
        void onMapAoiClick(MapAoi aoi, LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
