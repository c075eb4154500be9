package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;

/**
 * Keeps which marker is selected: one added as selected or clicked becomes it; a click on a
 * polygon or polyline clears it.
 */
public class MarkerSelectHelper {
    public IMarker selectedMarker;

    public void addMarker(IMarker marker, boolean select) {
        if (select) {
            selectedMarker = marker;
        }
    }

    public void onMarkerClick(IMarker marker) {
        selectedMarker = marker;
    }

    public void onPolygonClick() {
        selectedMarker = null;
    }

    public void onPolylineClick() {
        selectedMarker = null;
    }

    public IMarker getSelectedMarker() {
        return selectedMarker;
    }
}
