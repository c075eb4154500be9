/*
 * Ties one MapView to its rendering state: the render engine, data source, controllers of layers
 * and annotations, and a camera kept as a volatile CameraPosition. Overlay calls go straight to
 * the annotation controller, which draws through the map controller on the same render engine.
 * Frame notices are posted to the main thread through the handler, and both frame and load notices
 * check the destroyed flag, so a destroyed map sends neither. The GL thread, when set, supplies
 * the renderer, and destroy releases it through the share manager.
 */
package com.sankuai.meituan.mapsdk.core;

import android.os.Looper;
import android.os.SystemClock;

import com.sankuai.meituan.mapsdk.core.annotations.MapAnnotationController;
import com.sankuai.meituan.mapsdk.core.render.MapDataSource;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.core.render.egl.MapGLThread;
import com.sankuai.meituan.mapsdk.core.render.egl.MapRenderer;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.lang.ref.WeakReference;

/**
 * The map behind a MapView: its render engine, data source and camera, the controller of its
 * overlays, the handler that brings render-thread news to the main thread, and its listeners.
 */
public class MapImpl extends MapImplBase {
    /** Change type of a drawn frame (MapElementManager applies deferred updates then). */
    public static final int CHANGE_FRAME_RENDERED = 11;

    public final MapView mapView;
    public final String mapKey;
    public int mapType;
    public String styleName;
    public String businessId;
    public String platform = "android";
    public boolean reuseMap;
    /**
     * elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so getMapTime
     * stays valid.
     */
    public final long createTime = SystemClock.elapsedRealtime();
    public final RenderEngine renderEngine = new RenderEngine();
    public final MapDataSource dataSource = new MapDataSource();
    public final MessageHandler handler;
    public final MapController mapController;
    public final MapAnnotationController annotationController;
    public final DataCollectorInitializer dataCollectorInitializer;
    public final MapRenderer renderer;
    public MapGLThread glThread;
    /**
     * Replaced whole on each move and volatile, so each read sees one complete assignment; starts
     * at the default location at zoom 10.
     */
    public volatile CameraPosition cameraPosition = new CameraPosition(MapDefaults.defaultLocation, 10f);
    /**
     * Volatile so a check in a posted runnable sees a destroy made just before it runs.
     */
    public volatile boolean destroyed;
    /**
     * Set by the first render callback; it keeps the loaded listener from firing twice.
     */
    public boolean mapLoaded;
    public MTMap.OnMapScreenShotListener onMapScreenShotListener;
    public boolean screenShotSuccess;
    public MTMap.OnMapPoiClickListener onMapPoiClickListener;
    public MTMap.OnMapAoiClickListener onMapAoiClickListener;
    public MTMap.OnMapLoadedListener onMapLoadedListener;

    public MapImpl(MapView mapView, String mapKey) {
        this.mapView = mapView;
        this.mapKey = mapKey;
        // Bound to the main looper, so everything posted through it runs on the UI thread.
        this.handler = new MessageHandler(this, Looper.getMainLooper());
        // The map's own renderer runs queued events on the main thread through the handler and
        // drops null runnables instead of posting them.
        this.renderer = new MapRenderer(this) {
            @Override
            public void queueEvent(Runnable runnable) {
                if (runnable != null) {
                    handler.post(runnable);
                }
            }
        };
        // The annotation controller draws through this map controller, so both use the render
        // engine created above; the controller must exist before it is passed on.
        this.mapController = new MapController(renderEngine);
        this.annotationController = new MapAnnotationController(mapController, this);
        this.dataCollectorInitializer = new DataCollectorInitializer(this);
    }

    @Override
    public IMarker addMarker(MarkerOptions options) {
        return annotationController.addMarker(options);
    }

    @Override
    public IPolyline addPolyline(PolylineOptions options) {
        return annotationController.addPolyline(options);
    }

    @Override
    public IPolygon addPolygon(PolygonOptions options) {
        return annotationController.addPolygon(options);
    }

    @Override
    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener listener) {
        annotationController.setMarkerClickListener(listener);
    }

    public RenderEngine getRenderEngine() {
        return renderEngine;
    }

    public MapAnnotationController getAnnotationController() {
        return annotationController;
    }

    public MapView getMapView() {
        return mapView;
    }

    public MessageHandler getHandler() {
        return handler;
    }

    public String getMapKey() {
        return mapKey;
    }

    public int getMapType() {
        return mapType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getBusinessId() {
        return businessId;
    }

    public boolean isReuseMap() {
        return reuseMap;
    }

    /** A reused map tells its listeners again when it is drawn after a resume. */
    public boolean needRenderNotificationOnResume() {
        return reuseMap;
    }

    public MapDataSource getDataSource() {
        return dataSource;
    }

    public DataCollectorInitializer getDataCollectorInitializer() {
        return dataCollectorInitializer;
    }

    public MapGLThread getGlThread() {
        return glThread;
    }

    /** Milliseconds since the map was created. */
    public long getMapTime() {
        // For example, created at 5000 ms of uptime and asked at 8200 ms, it returns 3200.
        return SystemClock.elapsedRealtime() - createTime;
    }

    /** The renderer of the GL thread drawing this map, or the map's own while it has none. */
    public MapRenderer getRenderer() {
        // Reading glThread once into a local keeps the null check and the call on the same value
        // if destroy clears the field meanwhile.
        MapGLThread thread = glThread;
        return thread != null ? thread.getRenderer() : renderer;
    }

    public Projection getProjection() {
        // Built anew on each call from the current camera and view size; before layout the view
        // reports 0 by 0.
        return new Projection(cameraPosition, mapView.getWidth(), mapView.getHeight());
    }

    /** A destroyed map takes no more calls; the caller names itself for the log. */
    public boolean isDestroyed(String caller) {
        if (destroyed) {
            LogUtil.info("[MapImpl] " + caller + " called on a destroyed map");
        }
        return destroyed;
    }

    /** Moves the camera at once (no animation is drawn without the renderer). */
    public void animateCamera(CameraUpdate update, long duration, MTMap.CancelableCallback callback) {
        if (update != null && update.target != null) {
            // A NaN zoom keeps the current one: at zoom 10, a move to a new target with NaN zoom
            // gives that target at zoom 10. An update without a target leaves the camera as it is.
            float zoom = Float.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom;
            cameraPosition = new CameraPosition(update.target, zoom);
        }
        // The callback finishes in every case, even when nothing moved.
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Called on the render thread after a frame is swapped. */
    public void onFrameRendered() {
        // Destroyed is checked when the runnable runs, not when it is posted, since the map can be
        // destroyed in between.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    annotationController.onMapChanged(CHANGE_FRAME_RENDERED, cameraPosition);
                }
            }
        });
    }

    /** The first frame of the map (what 11) or of a reused map (what 10): the map is loaded. */
    public static void dispatchRenderCallback(MapImpl mapImpl, WeakReference surface, int what) {
        // Once mapLoaded is set, later calls return early, so the loaded listener is called once;
        // a null or destroyed map is ignored.
        if (mapImpl == null || mapImpl.destroyed || mapImpl.mapLoaded) {
            return;
        }
        mapImpl.mapLoaded = true;
        if (mapImpl.onMapLoadedListener != null) {
            mapImpl.onMapLoadedListener.onMapLoaded();
        }
    }

    public void destroy() {
        // A repeated destroy returns at once, so the annotation reset and the share manager notice
        // happen only once.
        if (destroyed) {
            return;
        }
        annotationController.reset();
        destroyed = true;
        if (glThread != null) {
            ShareMapManager.getInstance().onDestroy(this);
            // With glThread cleared, getRenderer falls back to the map's own renderer.
            glThread = null;
        }
    }
}
