/*
 * Abstract map operations to which MTMap forwards each of its calls; a concrete map supplies
 * marker, polyline and polygon creation and the marker click listener.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

/**
 * The map implementation behind MTMap.
 */
public abstract class AbsMTMap {
    public abstract IMarker addMarker(MarkerOptions options);

    public abstract IPolyline addPolyline(PolylineOptions options);

    public abstract IPolygon addPolygon(PolygonOptions options);

    public abstract void setOnMarkerClickListener(MTMap.OnMarkerClickListener listener);
}
