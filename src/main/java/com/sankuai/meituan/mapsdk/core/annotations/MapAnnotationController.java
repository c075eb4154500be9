/*
 * Acts as the single entry point for creating map annotations from option objects and for routing
 * renderer touch events (info window, marker, polygon, polyline clicks and marker drags) to the
 * listeners set on it. Markers and polylines that carry a non-empty global id are deduplicated
 * through idRegistry, so re-adding the same id returns the existing object. Clicks that a listener
 * declines mark the element unclickable and park it in nonClickableAnnotations until
 * restoreClickableAnnotations is called. Drag handling is a three-step sequence, startMarkerDrag,
 * dragMarkerTo, endMarkerDrag, sharing the draggingMarker field. Camera changes with reason 4, 5
 * or 6 re-derive marker coordinates from their current screen position.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.core.MapController;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener;
import com.sankuai.meituan.mapsdk.core.interfaces.PositionedObject;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MarkerSelectHelper;
import com.sankuai.meituan.mapsdk.maps.interfaces.IArc;
import com.sankuai.meituan.mapsdk.maps.interfaces.IArrow;
import com.sankuai.meituan.mapsdk.maps.interfaces.ICircle;
import com.sankuai.meituan.mapsdk.maps.interfaces.IClickable;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 地图元素管理及事件分发类
 */
public final class MapAnnotationController extends BaseAnnotationController implements OnMapChangedListener {
    /**
     * Listeners stay null until their setter is called, and every dispatch path below checks for
     * null before invoking one.
     */
    public MTMap.OnMarkerClickListener markerClickListener;
    public MTMap.OnMarkerDragListener markerDragListener;
    public MTMap.OnPolygonClickListener polygonClickListener;
    public MTMap.OnPolylineClickListener polylineClickListener;

    // 暂时设为不可点击的元素
    public HashSet<IClickable> nonClickableAnnotations = new HashSet<>();

    // 元素ID注册管理器
    public IdRegistry idRegistry = new IdRegistry();

    // 正在拖拽的Marker
    public MarkerAnnotation draggingMarker;

    // 地图实现
    public MapImpl mapImpl;

    // 图层管理类
    public LayerManager overlayManager;

    // Marker选中管理类
    public MarkerSelectHelper markerSelectHelper;

    // 气泡管理类
    public InfoWindowManager infoWindowManager;

    // 元素管理类
    public MapElementManager annotations;

    /**
     * The layer and info window managers are built first because MapElementManager receives both;
     * every annotation created later is handed that same MapElementManager.
     */
    public MapAnnotationController(MapController mapController, MapImpl mapImpl) {
        this.mapImpl = mapImpl;
        markerSelectHelper = new MarkerSelectHelper();
        overlayManager = new LayerManager(mapImpl);
        infoWindowManager = new InfoWindowManager(mapImpl);
        annotations = new MapElementManager(mapImpl, overlayManager, infoWindowManager, mapController);
    }

    @Override
    public final void onMapChanged(int reason, CameraPosition cameraPosition) {
        // The element manager is notified for every reason, before the marker, arrow and info
        // window fix-ups below.
        annotations.onMapChanged(reason, cameraPosition);
        // For these three reasons each marker keeps its screen pixel and its geographic position
        // is recomputed from it, rather than the other way round.
        if (reason == 6 || reason == 4 || reason == 5)
        {
            //重设marker地理位置
            Collection<MarkerAnnotation> markers = annotations.getMarkers();
            for (MarkerAnnotation marker : markers) {
                int x = marker.getScreenX();
                int y = marker.getScreenY();
                PointF pointF = new PointF(x, y);
                // When the renderer cannot map the pixel it returns null and the marker keeps its
                // previous LatLng.
                LatLng latLng = mapImpl.getRenderer().getLatLngByScreenCoordinate(pointF);
                if (latLng != null) {
                    marker.updatePosition(latLng);
                }
            }

            //重设箭头的点
            Iterator<ArrowAnnotation> iterator = annotations.getPolylines().iterator();
            while (iterator.hasNext()) {
                ArrowAnnotation arrowAnnotation = iterator.next();
                // Setting the existing points and width back rebuilds each arrow's geometry for
                // the new camera without changing its data.
                arrowAnnotation.setPoints(arrowAnnotation.getPoints(), arrowAnnotation.getWidth());
            }

            //更新InfoWindow位置
            refreshInfoWindows();
        }
    }

    /**
     * 在地图添加一个Marker标志
     *
     * @param markerOptions marker 的可选配置信息
     *
     * @return
     */
    public synchronized final IMarker addMarker(MarkerOptions markerOptions) {
        // After the map is destroyed nothing is created and callers receive null.
        if (mapImpl.isDestroyed("addMarker")) {
            return null;
        }
        String id = null;
        if (markerOptions != null) {
            id = markerOptions.getGlobalId();
        }

        // An id already bound to a MarkerAnnotation returns that instance unchanged, and the new
        // options are ignored. An id bound to another annotation type is dropped, so a fresh
        // marker is created but left unregistered and the existing binding stays. A null or empty
        // id is never registered.
        if (!TextUtils.isEmpty(id)) {
            Annotation annotation = idRegistry.get(id);
            if (annotation instanceof MarkerAnnotation) {
                return (MarkerAnnotation) annotation;
            } else if (annotation == null) {
            } else {
                id = null;
            }
        }
        MarkerAnnotation markerAnnotation = new MarkerAnnotation(annotations, markerOptions);
        // Null options register the marker as not selected.
        markerSelectHelper.addMarker(markerAnnotation, markerOptions != null && markerOptions.isSelect());
        if (!TextUtils.isEmpty(id)) {
            idRegistry.put(id, markerAnnotation);
        }
        return markerAnnotation;
    }

    /**
     * 在地图中加入多个Marker标志
     *
     * @param markerOptionsList
     * @return
     */
    public synchronized final Collection<IMarker> addMarkers(List<MarkerOptions> markerOptionsList, boolean keepNulls) {
        // A destroyed map yields an empty list rather than null.
        List<IMarker> markers = new ArrayList<>();
        if (mapImpl.isDestroyed("addMarkerList")) {
            return markers;
        }
        // A null list throws NullPointerException here, outside the try block.
        for (int i = 0; i < markerOptionsList.size(); i++) {
            try {
                MarkerOptions addOption = markerOptionsList.get(i);
                // With keepNulls, a null entry yields a null result so indices match the input;
                // for example [a, null, c] returns [A, null, C].
                if (keepNulls && addOption == null) {
                    markers.add(null);
                    continue;
                }
                String id = null;
                if (addOption != null) {
                    id = addOption.getGlobalId();
                }

                // Uses the same global-id rules as addMarker, applied per element.
                if (!TextUtils.isEmpty(id)) {
                    Annotation annotation = idRegistry.get(id);
                    if (annotation instanceof MarkerAnnotation) {
                        markers.add((MarkerAnnotation) annotation);
                        continue;
                    } else if (annotation == null) {
                    } else {
                        id = null;
                    }
                }
                markerOptionsList.size();
                MarkerAnnotation markerAnnotation = new MarkerAnnotation(annotations, addOption);
                markerSelectHelper.addMarker(markerAnnotation, addOption != null && addOption.isSelect());
                markers.add(markerAnnotation);
                if (!TextUtils.isEmpty(id)) {
                    idRegistry.put(id, markerAnnotation);
                }
            } catch (Exception e) {
                // 单个Marker添加失败时跳过
            }
        }
        return markers;
    }

    /**
     * 向地图添加一条Polyline
     *
     * @param polylineOptions polyline 的可选配置信息
     * @return
     */
    public final IPolyline addPolyline(PolylineOptions polylineOptions) {
        // Uses the same global-id lookup as addMarker, but matches LineAnnotation instead of
        // MarkerAnnotation.
        String globalId = null;
        if (polylineOptions != null) {
            globalId = polylineOptions.getGlobalId();
        }

        if (!TextUtils.isEmpty(globalId)) {
            Annotation annotation = idRegistry.get(globalId);
            if (annotation instanceof LineAnnotation) {
                return (LineAnnotation) annotation;
            } else if (annotation == null) {
            } else {
                globalId = null;
            }
        }
        LineAnnotation polyline = new LineAnnotation(annotations, polylineOptions);
        if (!TextUtils.isEmpty(globalId)) {
            idRegistry.put(globalId, polyline);
        }
        return polyline;
    }

    /**
     * 清空地图上的所有Annotation
     */
    public final void clearAnnotations() {
        // The id mappings are dropped last, so later adds with a previously used global id build
        // new objects instead of returning removed ones.
        annotations.removeAll();
        annotations.getMapController().clear();
        idRegistry.clear();
    }

    /**
     * 清空地图上的所有Annotation及图层管理器
     */
    public final void reset() {
        // Besides clearing all annotations and ids, this clears the layers and drops the cached
        // default marker icon.
        clearAnnotations();
        overlayManager.clear();
        annotations.defaultMarkerIcon = null;
    }

    /**
     * 处理用户对InfoWindow的点击动作，这个接口由UI层InfoWindow生成时放置的Tag值来映射一个IMarker
     *
     * @param markerId
     * @return
     */
    public final boolean handleInfoWindowClick(String markerId, LatLng latLng) {
        // The id is first resolved as a MarkerOverlay and only then as a marker. Unknown ids
        // return false. An element already parked as unclickable also returns false, until
        // restoreClickableAnnotations runs.
        boolean touched = false;
        MarkerOverlay pointAnnotation = annotations.findItemById(markerId);
        if (pointAnnotation != null) {
            if (nonClickableAnnotations.contains(pointAnnotation)) {
                return false;
            }
            if (infoWindowManager != null) {
                MTMap.OnInfoWindowClickListener listener = infoWindowManager.getInfoWindowClickListener();
                if (listener != null) {
                    touched = dispatchInfoWindowClick(listener, pointAnnotation, latLng);
                }
            }
            // An overlay whose listener does not report the click as handled, or that has no
            // listener at all, becomes unclickable and is parked for later restoration.
            if (!touched) {
                pointAnnotation.setClickable(false);
                nonClickableAnnotations.add(pointAnnotation);
            }
        } else {
            MarkerAnnotation markerAnnotation = annotations.findMarkerById(markerId);
            if (markerAnnotation != null) {
                if (nonClickableAnnotations.contains(markerAnnotation)) {
                    return false;
                }
                // A found marker always goes through selection and the optional camera move,
                // before and regardless of the listener's answer.
                markerSelectHelper.onMarkerClick(markerAnnotation);
                if (markerAnnotation.shouldCenterOnClick()) {
                    LatLng center = markerAnnotation.getPosition();
                    /* update center */
                    mapImpl.animateCamera(CameraUpdateFactory.newLatLng(center), 300L, null);
                }
                if (markerClickListener != null) {
                    HashMap<String, Object> props = new HashMap<>();
                    // The click report is sent only when a marker click listener is set.
                    props.put("position", markerAnnotation.getPosition().toString());
                    LogUtil.report("mtmapsdk_click_marker", props);
                    touched = markerClickListener.onMarkerClick(new Marker(markerAnnotation));
                    // A listener returning false leaves the marker unclickable, yet the info
                    // window still toggles below.
                    if (!touched) {
                        markerAnnotation.setClickable(false);
                        nonClickableAnnotations.add(markerAnnotation);
                    }
                }
                if (markerClickListener == null || !touched) {
                    // 未设置监听或监听未消费点击时，切换InfoWindow的显示状态
                    if (markerAnnotation.isInfoWindowShown()) {
                        markerAnnotation.hideInfoWindow();
                    } else {
                        markerAnnotation.showInfoWindow();
                    }
                }
                // Any marker that was found counts as handled, whatever the listener returned.
                touched = true;
            }
        }
        return touched;
    }

    /**
     * 将InfoWindow的点击及点击位置分发给监听
     */
    private boolean dispatchInfoWindowClick(MTMap.OnInfoWindowClickListener listener, MarkerOverlay overlay, LatLng latLng) {
        // Returns false on a destroyed map. OnInfoWindowClickedListener reports handling through
        // its return values; the plain listener returns nothing and is treated as not handling the
        // click.
        if (mapImpl.isDestroyed("dispatchInfowindowAnnotaionClick")) {
            return false;
        }
        boolean clickedListener = listener instanceof MTMap.OnInfoWindowClickedListener;
        boolean handled;
        if (clickedListener) {
            handled = ((MTMap.OnInfoWindowClickedListener) listener)
                    .onInfoWindowClicked(new Marker((PositionedObject) overlay.getTag()));
        } else {
            listener.onInfoWindowClick(new Marker((PositionedObject) overlay.getTag()));
            handled = false;
        }
        // When the first callback handles the click, the location callback is skipped.
        if (handled) {
            return true;
        }
        boolean locationHandled = true;
        Projection projection = mapImpl.getProjection();
        // Without a projection, both sizes and both offsets are reported as 0. A plain listener
        // then yields true.
        if (projection == null) {
            LogUtil.printLog("dispatchInfowindowClick with null mapImpl or null projection");
            if (clickedListener) {
                locationHandled = ((MTMap.OnInfoWindowClickedListener) listener)
                        .onInfoWindowClickedLocation(0, 0, 0, 0);
            } else {
                listener.onInfoWindowClickLocation(0, 0, 0, 0);
            }
        } else {
            // The icon bitmap gives the window size; a null bitmap makes it 0 by 0, so both click
            // offsets clamp to 0.
            Bitmap bitmap = overlay.getIcon().getBitmap();
            int width;
            int height;
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } else {
                height = 0;
                width = 0;
            }
            // InfoWindow左上角的屏幕坐标
            Point anchorPoint = projection.toScreenLocation(overlay.getPosition());
            // The anchor is the bottom-centre of the icon. For example, an anchor at (500, 800), a
            // 200x100 bitmap and zero offsets give left 400 and top 700. The double result is
            // truncated to int.
            int left = (int) (anchorPoint.x - width * 0.5 + overlay.getOffsetX());
            int top = overlay.getOffsetY() + (anchorPoint.y - height);
            Point clickPoint = projection.toScreenLocation(latLng);
            // Offsets are clamped to 0..width and 0..height. With the numbers above, a click at
            // (450, 760) gives (50, 60), and one at (700, 900) gives (200, 100).
            int clickX = Math.min(Math.max(0, clickPoint.x - left), width);
            int clickY = Math.min(Math.max(0, clickPoint.y - top), height);
            if (clickedListener) {
                locationHandled = ((MTMap.OnInfoWindowClickedListener) listener)
                        .onInfoWindowClickedLocation(width, height, clickX, clickY);
            } else {
                listener.onInfoWindowClickLocation(width, height, clickX, clickY);
            }
        }
        return locationHandled;
    }

    /**
     * 处理Polygon的Click事件
     *
     * @param polygonId 被点击的PolygonId
     * @return
     */
    public final boolean handlePolygonClick(String polygonId) {
        // True only when a listener is set and findRouteById resolves the id. The polygon's
        // clickable state is not checked here.
        boolean touched = false;
        if (polygonClickListener != null) {
            PolygonAnnotation layer = annotations.findRouteById(polygonId);
            if (layer != null) {
                markerSelectHelper.onPolygonClick();
                polygonClickListener.onPolygonClick(new Polygon(layer));
                touched = true;
            }
        }
        return touched;
    }

    /**
     * 处理Polyline的Click事件
     *
     * @param polylineId 被点击的PolylineId
     * @param latLng     地理位置坐标
     * @return
     */
    public final boolean handlePolylineClick(String polylineId, LatLng latLng) {
        // Besides a listener and a resolved id, this requires the line's clickable flag; otherwise
        // it returns false without touching selection.
        boolean touched = false;
        if (polylineClickListener != null) {
            LineAnnotation layer = annotations.findLineForId(polylineId);
            if (layer != null && layer.clickable) {
                markerSelectHelper.onPolylineClick();
                polylineClickListener.onPolylineClick(new Polyline(layer), latLng);
                touched = true;
            }
        }
        return touched;
    }

    /**
     * A null bounds, or markers without a position, contribute nothing, so the result is empty
     * rather than null.
     */
    public final List<IMarker> getMarkersInBounds(LatLngBounds latLngBounds) {
        List<IMarker> markersInBounds = new ArrayList<IMarker>();
        if (latLngBounds != null) {
            for (IMarker marker : annotations.getMarkers()) {
                LatLng position = marker.getPosition();
                if (position != null && latLngBounds.contains(position)) {
                    markersInBounds.add(marker);
                }
            }
        }
        return markersInBounds;
    }

    /**
     * True only for the pairs Marker.class with MarkerAnnotation and Polyline.class with
     * LineAnnotation. Any other type, or an unbound id, gives false.
     */
    public final boolean hasAnnotationOfType(String childGlobalId, Class<?> type) {
        Annotation annotation = idRegistry.get(childGlobalId);
        if (type.equals(Marker.class) && annotation instanceof MarkerAnnotation) {
            return true;
        } else {
            return type.equals(Polyline.class) && annotation instanceof LineAnnotation;
        }
    }

    /**
     * 处理Marker拖拽开始事件
     *
     * @param markerId MarkerId
     * @return
     */
    public final boolean startMarkerDrag(String markerId) {
        // Only a draggable marker that is not drag-locked becomes draggingMarker. Returns true
        // even without a drag listener. A new start replaces any marker already being dragged.
        MarkerAnnotation markerAnnotation = annotations.findMarkerById(markerId);
        if (markerAnnotation == null) {
            return false;
        }
        if (markerAnnotation.isDraggable() && !markerAnnotation.isDragLocked()) {
            draggingMarker = markerAnnotation;
            if (markerDragListener != null) {
                markerDragListener.onMarkerDragStart(new Marker(draggingMarker));
            }
            return true;
        }
        return false;
    }

    /**
     * 处理Marker拖拽过程事件
     *
     * @param x
     * @param y
     * @return
     */
    public final boolean dragMarkerTo(int x, int y) {
        // Returns false only when no drag has started. A screen point the renderer cannot map
        // leaves the position unchanged and fires no callback, but still returns true.
        boolean dragging = false;
        if (draggingMarker != null) {
            PointF pointF = new PointF(x, y);
            LatLng latLng = mapImpl.getRenderer().getLatLngByScreenCoordinate(pointF);
            if (latLng != null) {
                draggingMarker.setPosition(latLng);
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDrag(new Marker(draggingMarker));
                }
            }
            dragging = true;
        }
        return dragging;
    }

    /**
     * 处理Marker拖拽结束事件
     *
     * @return
     */
    public final boolean endMarkerDrag() {
        // Clearing draggingMarker makes further dragMarkerTo calls return false until the next
        // successful startMarkerDrag.
        boolean touched = false;
        if (draggingMarker != null) {
            if (markerDragListener != null) {
                markerDragListener.onMarkerDragEnd(new Marker(draggingMarker));
            }
            draggingMarker = null;
            touched = true;
        }
        return touched;
    }

    /**
     * 解除某个id与Annotation的绑定
     *
     * @param globalId
     */
    public final void removeAnnotation(String globalId) {
        // Only the id binding is dropped; the annotation itself stays, and a later add with the
        // same id creates a new object.
        idRegistry.remove(globalId);
    }

    /**
     * 设置InfoWindowAdapter
     *
     * @param infoWindowAdapter
     */
    public final void setInfoWindowAdapter(MTMap.InfoWindowAdapter infoWindowAdapter) {
        infoWindowManager.setInfoWindowAdapter(infoWindowAdapter);
    }

    /**
     * 注册InfoWindow点击事件处理
     *
     * @param listener
     */
    public final void setInfoWindowClickListener(MTMap.OnInfoWindowClickListener listener) {
        infoWindowManager.setInfoWindowClickListener(listener);
    }

    /**
     * 注册Marker点击事件处理
     *
     * @param listener
     */
    public final void setMarkerClickListener(MTMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * 注册Marker拖拽事件处理
     *
     * @param listener
     */
    public final void setMarkerDragListener(MTMap.OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /**
     * 注册Polygon点击事件处理
     *
     * @param listener
     */
    public final void setPolygonClickListener(MTMap.OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    /**
     * 注册polyline点击处理事件
     *
     * @param listener
     */
    public final void setPolylineClickListener(MTMap.OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public final IArc addArc(ArcOptions options) {
        // Arcs, arrows, circles, heat overlays, ground overlays, point annotations and polygons
        // are built on each call with no global-id lookup or registration, so repeated calls
        // always create new objects.
        return new ArcAnnotation(annotations, options);
    }

    public final IArrow addArrow(ArrowOptions options) {
        return new ArrowAnnotation(annotations, options);
    }

    public final ICircle addCircle(CircleOptions options) {
        return new CircleAnnotation(annotations, options);
    }

    public final IHeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        return new HeatOverlayAnnotation(annotations, options);
    }

    public final IGroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlayAnnotation(annotations, options);
    }

    public synchronized final MarkerOverlay addPointAnnotation(MarkerOptions options) {
        // These MarkerOverlay objects are what handleInfoWindowClick resolves first through
        // findItemById.
        return new MarkerOverlay(annotations, options);
    }

    public final IPolygon addPolygon(PolygonOptions options) {
        return new PolygonAnnotation(annotations, options);
    }

    /**
     * 刷新InfoWindow
     */
    public final void refreshInfoWindows() {
        infoWindowManager.refresh();
    }

    /**
     * 设置infoWindow是否启用
     *
     * @param enabled
     */
    public final void setInfoWindowsEnabled(boolean enabled) {
        infoWindowManager.setEnabled(enabled);
    }

    /**
     * 获取图层管理类
     *
     * @return
     */
    public final LayerManager getOverlayManager() {
        return overlayManager;
    }

    /**
     * 获取InfoWindowAdapter
     *
     * @return
     */
    public final MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowManager.getInfoWindowAdapter();
    }

    /**
     * 获取MarkerSelectHelper
     *
     * @return
     */
    public final MarkerSelectHelper getMarkerSelectHelper() {
        return markerSelectHelper;
    }

    public final HeatOverlayAnnotation updateHeatOverlayData(long type, int heatmapKey, String keyPrefix) {
        // The overlay is looked up by keyPrefix; when none matches, nothing is updated and null is
        // returned.
        HeatOverlayAnnotation layer = annotations.findOverlayByIds(keyPrefix);
        if (layer != null) {
            layer.update(type, heatmapKey);
        }
        return layer;
    }

    public final boolean hasPendingLoads() {
        // Reports the element manager's dirty flag.
        return annotations.isDirty();
    }

    public final boolean hasUnclickableAnnotations() {
        // True while any element is parked by handleInfoWindowClick and has not yet been restored.
        return !nonClickableAnnotations.isEmpty();
    }

    // 恢复被设为不可点击的Annotation
    public final void restoreClickableAnnotations() {
        // Each parked element gets setClickable(true), null entries are skipped, and the set is
        // then emptied, so later clicks on those elements are dispatched again.
        if (nonClickableAnnotations.isEmpty()) {
            return;
        }
        for (IClickable element : nonClickableAnnotations) {
            if (element == null) {
                continue;
            }
            element.setClickable(true);
        }
        nonClickableAnnotations.clear();
    }
}
