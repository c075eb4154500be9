package com.sankuai.meituan.mapsdk.core.render;

/**
 * Plain stand-in for the native map data source (tiles and styles of one map) of the render
 * engine, a host that cannot run here: it keeps the load and pause state the shared GL thread
 * manager switches.
 */
public class MapDataSource {
    public boolean loaded;
    public boolean paused;
    public int updates;

    public void load() {
        loaded = true;
    }

    public void unload() {
        loaded = false;
    }

    public void setPause(boolean pause) {
        paused = pause;
    }

    public void update() {
        updates++;
    }
}
