/*
 * Keeps string-keyed registries of map annotations, and addElement files each annotation into a
 * point, line, shape or label map according to the interface it implements. Lookups search those
 * maps or the separate marker and overlay lists. removeAll tears each map down through
 * removeElements, which for marker elements also resets or removes every tracked marker and clears
 * the controller's first and second marker and annotation. onMapChanged drains the queued
 * callbacks by applying their deferred updates. Each non-trivial method first offers the call to
 * the patch proxy, and when the proxy reports support, the dispatched result replaces the body.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapController;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.LabelAnnotation;
import com.sankuai.meituan.mapsdk.core.interfaces.LineAnnotationBase;
import com.sankuai.meituan.mapsdk.core.interfaces.MapAnnotation;
import com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener;
import com.sankuai.meituan.mapsdk.core.interfaces.PointAnnotation;
import com.sankuai.meituan.mapsdk.core.interfaces.ShapeAnnotation;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@UiThread
public final class MapElementManager implements OnMapChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MapImpl map;
    public MapController mapController;
    public RenderEngine renderEngine;

    public LayerManager layerManager;
    public InfoWindowManager labelManager;

    public ConcurrentHashMap pointElements;
    public ConcurrentHashMap lineElements;
    public ConcurrentHashMap shapeElements;
    public ConcurrentHashMap labelElements;

    /**
     * Annotations waiting for a deferred update, each applied once and removed by onMapChanged
     * when the change type is 11.
     */
    public CopyOnWriteArraySet<Annotation> callbacks;
    /**
     * Copy-on-write list, so the lookups below iterate over a snapshot and need no locking while
     * the list changes.
     */
    public volatile List<MarkerAnnotation> markers;
    public BitmapDescriptor defaultMarkerIcon;
    /**
     * Source for nextId, starting at 1000.
     */
    public int idCounter;
    public volatile List<MarkerOverlay> overlays;
    public volatile ConcurrentHashMap cache;
    /**
     * Set to true during removeElements when a marker is not yet synced, and never set back to
     * false in this class.
     */
    public boolean dirty;

    static {
        PaladinReporter.reportId(-3889770330850185334L);
    }

    public MapElementManager(MapImpl map, LayerManager layerManager,
                             InfoWindowManager infoWindowManager, MapController mapController) {
        Object[] args = {map, layerManager, infoWindowManager, mapController};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the proxy supports this call it handles construction and none of the fields below
        // are initialised.
        if (PatchProxy.isSupport(args, this, redirect, 8498512)) {
            PatchProxy.accessDispatch(args, this, redirect, 8498512);
            return;
        }
        pointElements = new ConcurrentHashMap();
        lineElements = new ConcurrentHashMap();
        shapeElements = new ConcurrentHashMap();
        labelElements = new ConcurrentHashMap();
        callbacks = new CopyOnWriteArraySet<>();
        markers = new java.util.concurrent.CopyOnWriteArrayList<>();
        idCounter = 1000;
        overlays = new java.util.concurrent.CopyOnWriteArrayList<>();
        cache = new ConcurrentHashMap();
        dirty = false;
        this.map = map;
        // Reads the render engine from the map, so a null map fails here with a
        // NullPointerException.
        renderEngine = map.getRenderEngine();
        this.mapController = mapController;
        this.layerManager = layerManager;
        this.labelManager = infoWindowManager;
        defaultMarkerIcon = BitmapDescriptorFactory.defaultMarker();
    }

    public final LayerManager getLayerManager() {
        return layerManager;
    }

    public final InfoWindowManager getLabelManager() {
        return labelManager;
    }

    public final MapController getMapController() {
        return mapController;
    }

    public final MapImpl getMap() {
        return map;
    }

    public final Collection<MarkerAnnotation> getMarkers() {
        return markers;
    }

    public final RenderEngine getRenderEngine() {
        return renderEngine;
    }

    @UiThread
    public final void addElement(final String key, final MapAnnotation annotation) {
        Object[] args = {key, annotation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7115169)) {
            PatchProxy.accessDispatch(args, this, redirect, 7115169);
            return;
        }
        // The checks run in this order, so an annotation implementing more than one interface
        // lands only in the first matching map, and one implementing none is dropped silently. A
        // repeated key replaces the earlier entry in that map. A null key throws from
        // ConcurrentHashMap.
        if (annotation instanceof PointAnnotation) {
            pointElements.put(key, annotation);
        } else if (annotation instanceof LineAnnotationBase) {
            lineElements.put(key, annotation);
        } else if (annotation instanceof ShapeAnnotation) {
            shapeElements.put(key, annotation);
        } else if (annotation instanceof LabelAnnotation) {
            labelElements.put(key, annotation);
        }
    }

    public final void removeById(final String id) {
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12816744)) {
            PatchProxy.accessDispatch(args, this, redirect, 12816744);
            return;
        }
        // The caller does not say which category the id belongs to, so it is removed from all four
        // maps, and a missing id is a no-op in each.
        pointElements.remove(id);
        lineElements.remove(id);
        shapeElements.remove(id);
        labelElements.remove(id);
    }

    @UiThread
    public final void removeAll() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14796878)) {
            PatchProxy.accessDispatch(args, this, redirect, 14796878);
            return;
        }
        // removeElements never removes entries from the map it is given, so entries leave these
        // maps only through removeById or through whatever the element's own remove does.
        removeElements(pointElements);
        removeElements(lineElements);
        removeElements(shapeElements);
        removeElements(labelElements);
    }

    @Override
    public final void onMapChanged(final int changeType, final CameraPosition cameraPosition) {
        Object[] args = {new Integer(changeType), cameraPosition};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14515907)) {
            PatchProxy.accessDispatch(args, this, redirect, 14515907);
            return;
        }
        // Removing while iterating is allowed because a CopyOnWriteArraySet iterator walks a
        // snapshot. An annotation added during the loop is not visited until a later type-11
        // change.
        if (changeType == 11 && callbacks.size() > 0) {
            Iterator<Annotation> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                Annotation annotation = iterator.next();
                annotation.applyDeferredUpdate();
                callbacks.remove(annotation);
            }
        }
    }

    public final void removeElements(final Map elements) {
        Object[] args = {elements};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2079172)) {
            PatchProxy.accessDispatch(args, this, redirect, 2079172);
            return;
        }
        // Keys are copied to a list first so the set of keys visited stays fixed. removeById calls
        // inside the loop can delete later keys, which then yield null and are skipped by the null
        // check.
        if (!elements.isEmpty()) {
            final Set keySet = elements.keySet();
            ArrayList<String> collection = new ArrayList<>();
            collection.addAll(keySet);
            ArrayList<String> tempKeys = collection;
            for (String key :
                    tempKeys) {
                final MapAnnotation element = (MapAnnotation) elements.get(key);
                if (element != null) {
                    // The marker pass is over the whole markers list and runs once for every
                    // IMarker element in the map, not once per marker.
                    if (element instanceof IMarker) {
                        List<MarkerAnnotation> mList = new ArrayList(markers);
                        for (Object o : mList) {
                            final MarkerAnnotation marker = (MarkerAnnotation) o;
                            if (!marker.isSynced()) {
                                dirty = true;
                            }
                            // Visible markers are reset and stay in the list, while hidden ones
                            // are removed.
                            if (marker.isVisible()) {
                                marker.reset();
                            } else {
                                marker.remove();
                            }
                        }
                        // Each controller slot is removed and then cleared, so a later IMarker
                        // element in the same loop finds the slot null and skips it.
                        if (mapController.getFirstMarker() != null) {
                            mapController.removeMarker(mapController.getFirstMarker());
                            mapController.setFirstMarker(null);
                        }
                        if (mapController.getFirstAnnotation() != null) {
                            // The annotation's key is dropped from all four registries before the
                            // controller removes the annotation.
                            removeById(mapController.getFirstAnnotation().getKey());
                            mapController.removeAnnotation(mapController.getFirstAnnotation());
                            mapController.setFirstAnnotation(null);
                        }
                        if (mapController.getSecondMarker() != null) {
                            mapController.removeMarker(mapController.getSecondMarker());
                            mapController.setSecondMarker(null);
                        }
                        if (mapController.getSecondAnnotation() != null) {
                            removeById(mapController.getSecondAnnotation().getKey());
                            mapController.removeAnnotation(mapController.getSecondAnnotation());
                            mapController.setSecondAnnotation(null);
                        }
                    } else {
                        element.remove();
                    }
                }
            }
        }
    }

    public final Collection<ArrowAnnotation> getPolylines() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15977252)) {
            return (Collection) PatchProxy.accessDispatch(args, this, redirect, 15977252);
        }
        // Returns a new list, empty when no arrow annotations exist, built from the shape map
        // rather than the line map. Its order follows the ConcurrentHashMap key order, which is
        // unspecified.
        ArrayList<ArrowAnnotation> polylines = new ArrayList();
        Set<String> keys = shapeElements.keySet();
        for (String key:
                keys) {
            Object element = shapeElements.get(key);
            if (element instanceof ArrowAnnotation) {
                polylines.add((ArrowAnnotation) element);
            }
        }
        return polylines;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final boolean hasVisibleMarkers() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8940158)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 8940158);
        }
        // An empty marker list returns false.
        Iterator<MarkerAnnotation> iterator = markers.iterator();
        while (iterator.hasNext()) {
            MarkerAnnotation el = iterator.next();
            if (el.isVisible()) {
                return true;
            }
        }
        return false;
    }

    public final HeatOverlayAnnotation findOverlayByIds(final String ids) {
        Object[] args = {ids};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1500833)) {
            return (HeatOverlayAnnotation) PatchProxy.accessDispatch(args, this, redirect, 1500833);
        }
        // Returns the first heat overlay, in unspecified key order, whose render element is
        // non-null and whose render element id is found in ids by indexOf. Entries that are not
        // heat overlays are skipped.
        Set<String> keys = shapeElements.keySet();
        for (String key :
                keys) {
            ShapeAnnotation el = (ShapeAnnotation) shapeElements.get(key);
            if (el instanceof HeatOverlayAnnotation) {
                HeatOverlayAnnotation heatOverlay = (HeatOverlayAnnotation) el;
                if (heatOverlay.renderElement != null && ids.indexOf(heatOverlay.renderElement.getId()) != -1) {
                    return heatOverlay;
                }
            }
        }
        return null;
    }

    public final MarkerOverlay findItemById(final String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5934200)) {
            return (MarkerOverlay) PatchProxy.accessDispatch(args, this, redirect, 5934200);
        }
        // TextUtils.equals treats two nulls as equal, so a null key matches an overlay with a null
        // id. The first match in list order wins.
        Iterator<MarkerOverlay> iterator = overlays.iterator();
        while (iterator.hasNext()) {
            MarkerOverlay overlay = iterator.next();
            if (TextUtils.equals(overlay.getId(), key)) {
                return overlay;
            }
        }
        return null;
    }

    public final MarkerAnnotation findMarkerById(final String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9285281)) {
            return (MarkerAnnotation) PatchProxy.accessDispatch(args, this, redirect, 9285281);
        }
        // Same linear scan as findItemById, but over the markers list. A null key matches the
        // first marker whose id is null, and no match gives null.
        Iterator<MarkerAnnotation> iterator = markers.iterator();
        while (iterator.hasNext()) {
            MarkerAnnotation marker = iterator.next();
            if (TextUtils.equals(marker.getId(), key)) {
                return marker;
            }
        }
        return null;
    }

    public final PolygonAnnotation findRouteById(final String id) {
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14161198)) {
            return (PolygonAnnotation) PatchProxy.accessDispatch(args, this, redirect, 14161198);
        }
        // A direct lookup in the shape map. It returns null both for a missing id and for a shape
        // of another type, and a null id throws from ConcurrentHashMap.get.
        Object element = shapeElements.get(id);
        if (element instanceof PolygonAnnotation) {
            return (PolygonAnnotation) element;
        } else {
            return null;
        }
    }

    // The line key is the part of the id before the first underscore.
    public final LineAnnotation findLineForId(final String str) {
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16287972)) {
            return (LineAnnotation) PatchProxy.accessDispatch(args, this, redirect, 16287972);
        }
        // Example: "route7_2" looks up key "route7" in the line map. An id without an underscore,
        // or a line entry that is not a LineAnnotation, gives null.
        if (str.contains("_")) {
            String key = str.substring(0, str.indexOf("_"));
            LineAnnotationBase element = (LineAnnotationBase) lineElements.get(key);
            if (element instanceof LineAnnotation) {
                return (LineAnnotation) element;
            }
        }
        return null;
    }

    public final int nextId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3661321)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 3661321);
        }
        // Post-increment returns the current value and then advances it, so the first call gives
        // 1000 and the next gives 1001. The counter is not synchronized, so concurrent callers
        // could receive the same value.
        return idCounter++;
    }
}
