package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a heat map over the given points.
 */
public class HeatOverlayOptions {
    public final List<LatLng> points = new ArrayList<>();
    public float radius = 20f;
}
