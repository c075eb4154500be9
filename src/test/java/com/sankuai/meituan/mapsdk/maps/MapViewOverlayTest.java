/*
 * Tests the map's annotation layer without real drawing: a MapView is built from the application
 * and a key, overlays are added through its MTMap, and the test reads the RenderEngine's sources,
 * layers and featureGeometry to see what was handed to rendering. Click handling is tested by
 * calling the annotation controller's handlers with render ids, as a tap would, and watching the
 * listeners. Each test builds its own MapView, so engine counts reflect only that test's overlays.
 */
package com.sankuai.meituan.mapsdk.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.annotations.LineAnnotation;
import com.sankuai.meituan.mapsdk.core.annotations.MarkerAnnotation;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A map view's overlays reach the render engine stand-in, and clicks find them again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapViewOverlayTest {

    @Test
    public void markerAndPolylineReachTheRenderEngineAndClearingTakesThemOut() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "key1");
        RenderEngine engine = mapView.getMapImpl().getRenderEngine();
        LatLng position = new LatLng(39.9, 116.4);

        IMarker marker = mapView.getMap().addMarker(new MarkerOptions().position(position).title("t"));
        mapView.getMap().addPolyline(new PolylineOptions().add(position, new LatLng(40.0, 116.5)));

        // One marker and one polyline give two sources and two layers, and the marker's position
        // appears in the recorded feature geometry.
        assertEquals(2, engine.sources.size());
        assertEquals(2, engine.layers.size());
        assertTrue(engine.featureGeometry.toString(), engine.featureGeometry.toString().contains(position.toString()));
        assertEquals(position, marker.getPosition());

        // Clearing through the annotation controller removes every source and layer the two
        // overlays added.
        mapView.getMapImpl().getAnnotationController().clearAnnotations();
        assertTrue(engine.sources.isEmpty());
        assertTrue(engine.layers.isEmpty());
    }

    @Test
    public void clicksOnRenderedIdsReachTheListeners() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "key1");
        MapImpl map = mapView.getMapImpl();
        final List<Object> clicked = new ArrayList<>();
        // The marker listener returns true to mark the click as handled and records the title; the
        // polyline listener is set on the controller directly and records the line id.
        mapView.getMap().setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                clicked.add(marker.getTitle());
                return true;
            }
        });
        map.getAnnotationController().setPolylineClickListener(new MTMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline, LatLng latLng) {
                clicked.add(polyline.getId());
            }
        });
        MarkerAnnotation marker = (MarkerAnnotation) mapView.getMap().addMarker(
                new MarkerOptions().position(new LatLng(30, 120)).title("shop"));
        IPolyline line = mapView.getMap().addPolyline(new PolylineOptions().add(new LatLng(30, 120), new LatLng(31, 121)));
        // The line's render element id is what a tap on the drawn line would report, so it is what
        // the click handler is fed.
        String lineLayerId = ((LineAnnotation) line).renderElement.getId();

        // Handling the marker's id calls the marker listener and leaves that same marker selected.
        assertTrue(map.getAnnotationController().handleInfoWindowClick(marker.getId(), null));
        assertSame(marker, map.getAnnotationController().getMarkerSelectHelper().getSelectedMarker());
        assertTrue(map.getAnnotationController().handlePolylineClick(lineLayerId, new LatLng(30.5, 120.5)));
        // An id that matches no line returns false and calls no listener, so exactly two clicks
        // are recorded: the marker title first, then the polyline id.
        assertFalse(map.getAnnotationController().handlePolylineClick("unknown", null));

        assertEquals(2, clicked.size());
        assertEquals("shop", clicked.get(0));
        assertEquals(line.getId(), clicked.get(1));
    }

    @Test
    public void aGlobalIdAddsOneMarkerOnly() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "key1");
        MarkerOptions options = new MarkerOptions().position(new LatLng(30, 120));
        options.globalId = "poi-1";

        // Adding twice with the same globalId returns the same marker, and only one source is
        // created.
        IMarker first = mapView.getMap().addMarker(options);
        IMarker second = mapView.getMap().addMarker(options);

        assertSame(first, second);
        assertEquals(1, mapView.getMapImpl().getRenderEngine().sources.size());
    }

    @Test
    public void polylineTakesBackItsOwnPointListWithAnAddedPoint() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "key1");
        LineAnnotation line = (LineAnnotation) mapView.getMap().addPolyline(
                new PolylineOptions().add(new LatLng(30, 120), new LatLng(31, 121)));

        // The list returned by getPoints can be changed and passed back; the line then holds all
        // three points, with the added one last.
        List<LatLng> points = line.getPoints();
        points.add(new LatLng(32, 122));
        line.setPoints(points);

        assertEquals(3, line.getPoints().size());
        assertEquals(new LatLng(32, 122), line.getPoints().get(2));
    }

    @Test
    public void markerWithoutOptionsIsAdded() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "key1");

        // Null options still add a marker annotation with its own source.
        IMarker marker = mapView.getMap().addMarker(null);

        assertTrue(marker instanceof MarkerAnnotation);
        assertEquals(1, mapView.getMapImpl().getRenderEngine().sources.size());
    }
}
