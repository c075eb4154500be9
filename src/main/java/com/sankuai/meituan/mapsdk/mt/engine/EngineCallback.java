package com.sankuai.meituan.mapsdk.mt.engine;

/**
 * Told by the map engine when the map it renders for goes away.
 */
public interface EngineCallback {
    void onDestroy();
}
