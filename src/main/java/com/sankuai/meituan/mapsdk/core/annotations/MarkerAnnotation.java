/*
 * Holds a marker's state and keeps its position in step with the render engine. sendGeometry
 * pushes a point geometry only while the element is attached and the position is valid, and
 * records the outcome in synced so that applyDeferredUpdate can retry later. The constructor
 * starts from the manager's default icon, copies options, applies z-index and visibility, sends
 * the geometry, and registers the marker by id and in the manager's markers list. The info window
 * is created on first show and reused; remove tears it down before detaching the marker and
 * dropping it from that list.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.core.interfaces.PointAnnotation;
import com.sankuai.meituan.mapsdk.core.interfaces.PositionedObject;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.IClickable;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

/**
 * A marker: a point feature in the render engine, with its icon, texts and info window.
 */
public class MarkerAnnotation extends Annotation implements IMarker, PointAnnotation, PositionedObject, IClickable, IPictorial {
    /**
     * May be null or invalid; such a position is stored but not sent, and screen lookups then
     * yield (0,0).
     */
    public LatLng position;
    public String title;
    public String snippet;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f;
    public float anchorV = 1f;
    public float scale = 1f;
    public int offsetX;
    public int offsetY;
    public int infoWindowOffsetX;
    public int infoWindowOffsetY;
    public int level;
    public boolean allowOverlap;
    public boolean ignorePlacement;
    public boolean draggable;
    public boolean dragLocked;
    public boolean clickable = true;
    public boolean centerOnClick;
    /** Whether the engine holds the current position. */
    public boolean synced;
    public String typefaceName;
    public MarkerInfoWindow infoWindow;
    public boolean infoWindowShown;

    public MarkerAnnotation(MapElementManager elementManager, MarkerOptions options) {
        super(elementManager);
        // Options replace the default icon only when they carry one, so a null option icon keeps
        // the default.
        icon = elementManager.defaultMarkerIcon;
        // With null options the defaults stand: anchor (0.5, 1), scale 1, clickable true and no
        // position. Scale, centerOnClick, typefaceName and the info-window offsets are never taken
        // from options here.
        if (options != null) {
            position = options.position;
            title = options.title;
            snippet = options.snippet;
            if (options.icon != null) {
                icon = options.icon;
            }
            anchorU = options.anchorU;
            anchorV = options.anchorV;
            offsetX = options.offsetX;
            offsetY = options.offsetY;
            level = options.level;
            allowOverlap = options.allowOverlap;
            ignorePlacement = options.ignorePlacement;
            draggable = options.draggable;
            zIndex = options.zIndex;
            visible = options.visible;
        }
        initRenderModels();
        // Both setters run after the render models exist, so the values copied from options reach
        // them.
        setZIndex(zIndex);
        setVisible(visible);
        sendGeometry();
        elementManager.addElement(id, this);
        elementManager.markers.add(this);
    }

    @Override
    public String kind() {
        return "marker";
    }

    /** An invalid position is kept back until it is valid; the marker is then not synced. */
    public void sendGeometry() {
        // Example: a marker built with a null position leaves synced false; a later setPosition
        // with a valid LatLng sends it and sets synced true.
        if (!isDetached() && MapUtils.isValidLatLng(position)) {
            properties.setPointGeometry(FeatureType.Point, position);
            synced = true;
        } else {
            synced = false;
        }
    }

    @Override
    public void applyDeferredUpdate() {
        // Only unsynced markers resend, so a call on a synced marker does nothing; while the
        // marker is detached, sendGeometry keeps synced false.
        if (!synced) {
            sendGeometry();
        }
    }

    public boolean isSynced() {
        return synced;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public void setPosition(LatLng position) {
        // updatePosition moves only the marker; this method also moves a shown info window so that
        // it follows.
        updatePosition(position);
        if (infoWindowShown && infoWindow != null) {
            infoWindow.updatePosition();
        }
    }

    /** Moves the marker in the engine. */
    public void updatePosition(LatLng position) {
        this.position = position;
        sendGeometry();
    }

    private Point screenLocation() {
        // A null position gives a Point at (0,0) without projecting; each screen getter projects
        // again on its own.
        return position == null ? new Point() : elementManager.getMap().getProjection().toScreenLocation(position);
    }

    public int getScreenX() {
        return screenLocation().x;
    }

    public int getScreenY() {
        return screenLocation().y;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    @Override
    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    @Override
    public float getAnchorU() {
        return anchorU;
    }

    @Override
    public float getAnchorV() {
        return anchorV;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public int getOffsetX() {
        return offsetX;
    }

    @Override
    public int getOffsetY() {
        return offsetY;
    }

    @Override
    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    @Override
    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    /** The info window stands just above the marker. */
    @Override
    public float getInfoWindowZIndex() {
        // Example: a marker at zIndex 3 puts its info window at 4.
        return zIndex + 1;
    }

    @Override
    public int getInfoWindowLevel() {
        return level;
    }

    @Override
    public boolean isInfoWindowAllowOverlap() {
        return allowOverlap;
    }

    @Override
    public boolean isInfoWindowIgnorePlacement() {
        return ignorePlacement;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isDragLocked() {
        return dragLocked;
    }

    public boolean shouldCenterOnClick() {
        return centerOnClick;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        if (isDetached()) {
            return;
        }
        if (infoWindow == null) {
            // Built once and kept; later shows reuse the same window until remove drops it.
            infoWindow = new MarkerInfoWindow(this, elementManager.getLabelManager());
        }
        // The flag takes the window's own result, so a show that does not succeed leaves it false.
        infoWindowShown = infoWindow.showInfoWindow();
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            infoWindow.hideInfoWindow();
        }
        // Cleared and reported to the label manager even when no window was ever made.
        infoWindowShown = false;
        elementManager.getLabelManager().onInfoWindowRemoved(this);
    }

    /** Clearing the map takes a shown marker down with its info window. */
    public void reset() {
        // remove alone does not notify the label manager, so hiding first is what reports the info
        // window as gone.
        hideInfoWindow();
        remove();
    }

    @Override
    public void remove() {
        // Makes a second remove a no-op.
        if (isDetached()) {
            return;
        }
        // The window goes before super.remove detaches the marker itself.
        if (infoWindow != null) {
            infoWindow.remove();
            infoWindow = null;
        }
        infoWindowShown = false;
        super.remove();
        elementManager.markers.remove(this);
    }
}
