/*
 * Tracks in plain maps what the map model asks the engine to hold, keyed by handles it issues.
 * GeoJSON sources, image sources and layers all draw their handles from one counter, so no two
 * share a handle. Feature properties and geometry hang off a source handle by feature index and
 * are dropped with that source. Image corners and bitmaps, tile cache ratios by source id, and
 * widget frames are kept alongside. The methods that issue handles or change the feature, layer
 * and frame collections synchronize on the engine.
 */
package com.sankuai.meituan.mapsdk.core.render;

import android.graphics.Bitmap;

import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.core.render.model.RenderElement;
import com.sankuai.meituan.mapsdk.core.render.model.RenderLayer;
import com.sankuai.meituan.mapsdk.core.render.model.SourceThreadMode;
import com.sankuai.meituan.mapsdk.core.widgets.BitmapFrame;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the map's native render engine (a whole host that cannot run here). It hands
 * out handles for the sources, layers and widget frames the map model gives it and keeps what it
 * was given (source ids, feature geometry and properties, layers, images), so the map's own model
 * runs against it; it draws nothing.
 */
public class RenderEngine {
    /**
     * Starts at 1, so 0 is never handed out; it is incremented only under the engine's lock.
     */
    private long nextHandle = 1L;
    /** handle -> id of each source the engine holds. */
    public final Map<Long, String> sources = new LinkedHashMap<>();
    /** handle -> layer, for each added layer. */
    public final Map<Long, RenderLayer> layers = new LinkedHashMap<>();
    /** source handle -> feature index -> property name -> value. */
    public final Map<Long, Map<Integer, Map<String, Object>>> featureProperties = new HashMap<>();
    /** source handle -> feature index -> geometry (a LatLng, a list, or a list of lists). */
    public final Map<Long, Map<Integer, Object>> featureGeometry = new HashMap<>();
    /**
     * Image source handle -> corner coordinates, replaced by setCoordinateToImageSource and
     * removed with the source.
     */
    public final Map<Long, LatLng[]> imageCorners = new HashMap<>();
    public final Map<Long, Bitmap> images = new HashMap<>();
    /**
     * Keyed by source id rather than by handle; the last ratio set for an id wins.
     */
    public final Map<String, Float> tileCacheRatios = new HashMap<>();
    /**
     * Frames in the order added, each at most once.
     */
    public final List<BitmapFrame> widgetFrames = new ArrayList<>();

    private synchronized long newSource(String id) {
        long handle = nextHandle++;
        sources.put(handle, id);
        return handle;
    }

    /**
     * clustered and threadMode are not kept; only the id is recorded.
     */
    public long createGeoJsonSource(String id, boolean clustered, SourceThreadMode threadMode) {
        return newSource(id);
    }

    /**
     * The source was already recorded by its create call, so adding it changes nothing.
     */
    public void addGeoJsonSource(long handle) {
    }

    public void setGeoJsonSourceThreadMode(long handle, SourceThreadMode threadMode) {
    }

    public void removeAndDestroyGeoJsonSource(long handle) {
        dropSource(handle);
    }

    public long createImageSource(String id, LatLng[] corners) {
        long handle = newSource(id);
        imageCorners.put(handle, corners);
        return handle;
    }

    public void addImageSource(long handle) {
    }

    public void removeAndDestroyImageSource(long handle) {
        dropSource(handle);
        imageCorners.remove(handle);
        images.remove(handle);
    }

    public void setCoordinateToImageSource(long handle, LatLng[] corners) {
        imageCorners.put(handle, corners);
    }

    public void setImageToImageSource(long handle, Bitmap bitmap) {
        images.put(handle, bitmap);
    }

    public void setTileCacheRatio(String id, float ratio) {
        tileCacheRatios.put(id, ratio);
    }

    /** Removes a source element the map model holds. */
    public void removeSource(RenderElement source) {
        // Only detaches the element; the handle maps are cleared by the removeAndDestroy calls.
        if (source != null) {
            source.detach();
        }
    }

    private synchronized void dropSource(long handle) {
        sources.remove(handle);
        featureProperties.remove(handle);
        featureGeometry.remove(handle);
    }

    private synchronized void putProperty(long handle, int index, String name, Object value) {
        // Nested maps are made on first use, so a property can be set for any handle or index
        // without setup, and a second value under the same name replaces the first. Example:
        // addFeatureProperty(3, 0, "width", 10f) leaves featureProperties as {3: {0: {width:
        // 10.0}}}.
        Map<Integer, Map<String, Object>> features = featureProperties.get(handle);
        if (features == null) {
            features = new HashMap<>();
            featureProperties.put(handle, features);
        }
        Map<String, Object> props = features.get(index);
        if (props == null) {
            props = new HashMap<>();
            features.put(index, props);
        }
        props.put(name, value);
    }

    private synchronized void putGeometry(long handle, int index, Object geometry) {
        Map<Integer, Object> features = featureGeometry.get(handle);
        if (features == null) {
            features = new HashMap<>();
            featureGeometry.put(handle, features);
        }
        // The object is stored as given, not copied, and the FeatureType passed to the public
        // setters is not kept.
        features.put(index, geometry);
    }

    public void addFeatureProperty(long handle, int index, String name, float value) {
        putProperty(handle, index, name, value);
    }

    public void addFeatureProperty(long handle, int index, String name, String value) {
        putProperty(handle, index, name, value);
    }

    public void addFeatureProperty(long handle, int index, String name, boolean value) {
        putProperty(handle, index, name, value);
    }

    public void addFeatureProperty(long handle, int index, String name, double[] value) {
        putProperty(handle, index, name, value);
    }

    public void addFeatureProperty(long handle, int index, String name, String[] value) {
        putProperty(handle, index, name, value);
    }

    public void addFeatureProperty(long handle, int index, String name, long[] value) {
        putProperty(handle, index, name, value);
    }

    public void setFeatureGeometry(long handle, int index, FeatureType type, LatLng point) {
        putGeometry(handle, index, point);
    }

    public void setFeatureGeometry(long handle, int index, FeatureType type, List<LatLng> line) {
        putGeometry(handle, index, line);
    }

    public void setFeatureMultiGeometry(long handle, int index, FeatureType type, List<List<LatLng>> lines) {
        putGeometry(handle, index, lines);
    }

    public synchronized long addLayer(RenderLayer layer) {
        long handle = nextHandle++;
        layers.put(handle, layer);
        return handle;
    }

    public synchronized void removeLayer(RenderLayer layer) {
        if (layer != null) {
            // Removal goes by layer.handle, so the layer must carry the handle that addLayer
            // returned for it.
            layers.remove(layer.handle);
        }
    }

    public synchronized void dispatchAdd(BitmapFrame frame) {
        // Uses equals, so adding the same frame twice keeps one entry.
        if (!widgetFrames.contains(frame)) {
            widgetFrames.add(frame);
        }
    }

    public synchronized void dispatchRemove(BitmapFrame frame) {
        widgetFrames.remove(frame);
    }
}
