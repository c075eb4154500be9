package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/**
 * Told when the map changes; the change type says how (camera moves, a finished frame...).
 */
public interface OnMapChangedListener {
    void onMapChanged(int changeType, CameraPosition cameraPosition);
}
