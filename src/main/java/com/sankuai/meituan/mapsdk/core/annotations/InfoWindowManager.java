/*
 * Keeps a map's info-window adapter and click listener, and a list of markers whose windows are
 * shown, kept free of duplicates by onInfoWindowAdded and onInfoWindowRemoved. refresh and
 * setEnabled walk that list and act on its MarkerAnnotation entries.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.PositionedObject;
import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The info windows of a map: the adapter and click listener they use, and which markers show one.
 */
public class InfoWindowManager {
    public final MapImpl map;
    public MTMap.InfoWindowAdapter infoWindowAdapter;
    public MTMap.OnInfoWindowClickListener onInfoWindowClickListener;
    public final List<PositionedObject> shownMarkers = new ArrayList<>();
    public boolean enabled = true;

    public InfoWindowManager(MapImpl map) {
        this.map = map;
    }

    public MapImpl getMapContext() {
        return map;
    }

    public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setInfoWindowAdapter(MTMap.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public MTMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    public void setInfoWindowClickListener(MTMap.OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void onInfoWindowAdded(PositionedObject marker) {
        // contains uses equals, so a marker already listed is not added twice.
        if (!shownMarkers.contains(marker)) {
            shownMarkers.add(marker);
        }
    }

    public void onInfoWindowRemoved(PositionedObject marker) {
        // Removing a marker that is not listed does nothing.
        shownMarkers.remove(marker);
    }

    /** Rebuilds the content of every shown window. */
    public void refresh() {
        // Iterates over a copy, so callees may add to or remove from shownMarkers without a
        // ConcurrentModificationException; entries that are not MarkerAnnotation, or have no
        // window, are skipped.
        for (PositionedObject marker : new ArrayList<>(shownMarkers)) {
            if (marker instanceof MarkerAnnotation && ((MarkerAnnotation) marker).infoWindow != null) {
                ((MarkerAnnotation) marker).infoWindow.refreshContent();
            }
        }
    }

    /** Disabling hides every shown window. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Enabling again only sets the flag; windows hidden earlier are not shown again here.
        if (!enabled) {
            for (PositionedObject marker : new ArrayList<>(shownMarkers)) {
                if (marker instanceof MarkerAnnotation) {
                    ((MarkerAnnotation) marker).hideInfoWindow();
                }
            }
        }
    }
}
