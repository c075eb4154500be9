/*
 * A mutable builder of marker settings whose chained setters each assign their fields and return
 * this, for example new MarkerOptions().position(p).title(t). All fields are public. globalId,
 * select, the anchors and visible have no chained setter here, so they change only by direct
 * assignment.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Settings of a marker to add.
 */
public class MarkerOptions {
    public LatLng position;
    public BitmapDescriptor icon;
    public String title;
    public String snippet;
    public String globalId;
    public boolean select;
    public float zIndex;
    public int level;
    public boolean allowOverlap;
    public boolean ignorePlacement;
    public int offsetX;
    public int offsetY;
    public float anchorU = 0.5f;
    public float anchorV = 1f;
    public boolean draggable;
    /**
     * visible starts true, while every other boolean starts false.
     */
    public boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions level(int level) {
        this.level = level;
        return this;
    }

    public MarkerOptions allowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
        return this;
    }

    public MarkerOptions ignorePlacement(boolean ignorePlacement) {
        this.ignorePlacement = ignorePlacement;
        return this;
    }

    /**
     * Both offsets are set together, and each defaults to 0.
     */
    public MarkerOptions offset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * Stays null unless the field was assigned directly, since no setter exists.
     */
    public String getGlobalId() {
        return globalId;
    }

    /**
     * Reads the public select field, which defaults to false.
     */
    public boolean isSelect() {
        return select;
    }
}
