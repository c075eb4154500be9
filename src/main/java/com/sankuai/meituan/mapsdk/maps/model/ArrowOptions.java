package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of an arrow drawn along points.
 */
public class ArrowOptions {
    public final List<LatLng> points = new ArrayList<>();
    public float width = 10f;
    public int color = 0xFF3366CC;
}
