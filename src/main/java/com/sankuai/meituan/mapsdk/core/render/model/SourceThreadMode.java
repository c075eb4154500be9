package com.sankuai.meituan.mapsdk.core.render.model;

/**
 * The thread on which the renderer parses a GeoJSON source.
 */
public enum SourceThreadMode {
    RenderThread, WorkerThread
}
