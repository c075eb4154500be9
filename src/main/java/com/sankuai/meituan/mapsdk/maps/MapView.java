package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.ShareMapManager;

/**
 * The view that shows a map. Its map (getMap) is a core.MapImpl whose overlays go to the render
 * engine; the EGL surface and render thread that would draw them belong to the native renderer,
 * a host replaced here by a plain stand-in, so this view starts no GL thread and draws nothing
 * but its info windows.
 */
public class MapView extends FrameLayout {
    /** Render type 0: the map draws into a SurfaceView. */
    public static final int RENDER_TYPE_SURFACE = 0;

    public final MapImpl mapImpl;
    public final MTMap map;
    public long onResumeStartTime;

    public MapView(Context context) {
        this(context, MapsInitializer.getMapKey());
    }

    public MapView(Context context, String mapKey) {
        super(context);
        mapImpl = new MapImpl(this, mapKey);
        map = new MTMap(mapImpl);
    }

    public MTMap getMap() {
        return map;
    }

    public MapImpl getMapImpl() {
        return mapImpl;
    }

    public int getRenderType() {
        return RENDER_TYPE_SURFACE;
    }

    /** When onResume last ran, in elapsed-realtime milliseconds; 0 before. */
    public long getOnResumeStartTime() {
        return onResumeStartTime;
    }

    public void onResume() {
        onResumeStartTime = SystemClock.elapsedRealtime();
        ShareMapManager.getInstance().onResume(mapImpl);
    }

    public void onPause() {
        ShareMapManager.getInstance().onPause(mapImpl);
    }

    public void onDestroy() {
        mapImpl.destroy();
    }
}
