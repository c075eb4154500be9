/*
 * Keeps an image feature at a point together with its pixel offset and placement flags, and sends
 * each to the render properties as it changes. The constructor copies options, then pushes
 * z-index, geometry, offset and both flags in turn, and registers the element by id and in the
 * manager's overlays list. remove takes it out of that list after the base removal. Each send is
 * skipped while the element is detached.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.PointAnnotation;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.IClickable;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

/**
 * An image placed at a point that is not a marker (an info window drawn as a bitmap); its tag is
 * the marker it belongs to.
 */
public class MarkerOverlay extends Annotation implements PointAnnotation, IClickable {
    public LatLng position;
    public BitmapDescriptor icon;
    public int offsetX;
    public int offsetY;
    public boolean allowOverlap;
    public boolean ignorePlacement;
    public boolean clickable = true;

    public MarkerOverlay(MapElementManager elementManager, MarkerOptions options) {
        super(elementManager);
        if (options != null) {
            position = options.position;
            icon = options.icon;
            offsetX = options.offsetX;
            offsetY = options.offsetY;
            allowOverlap = options.allowOverlap;
            ignorePlacement = options.ignorePlacement;
            zIndex = options.zIndex;
        }
        initRenderModels();
        setZIndex(zIndex);
        sendGeometry();
        sendOffset();
        // Routed through the setters so the flags copied from options are also sent.
        setAllowOverlap(allowOverlap);
        setIgnorePlacement(ignorePlacement);
        elementManager.addElement(id, this);
        elementManager.overlays.add(this);
    }

    @Override
    public String kind() {
        return "overlay";
    }

    private void sendGeometry() {
        // An invalid or null position is stored by setPosition but not sent, so the engine keeps
        // whatever geometry it had; unlike a marker, no flag records this.
        if (!isDetached() && MapUtils.isValidLatLng(position)) {
            properties.setPointGeometry(FeatureType.Point, position);
        }
    }

    private void sendOffset() {
        if (!isDetached()) {
            // Sent as one pair of doubles: setOffset(5, -10) gives [5.0, -10.0].
            properties.setDoubleArrayProperty("offset", new double[]{offsetX, offsetY});
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        sendGeometry();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        sendOffset();
    }

    public void setAllowOverlap(boolean allowOverlap) {
        // The field is updated even while detached; only the send is skipped.
        this.allowOverlap = allowOverlap;
        if (!isDetached()) {
            properties.setBooleanProperty("allowOverlap", allowOverlap);
        }
    }

    public void setIgnorePlacement(boolean ignorePlacement) {
        this.ignorePlacement = ignorePlacement;
        if (!isDetached()) {
            properties.setBooleanProperty("ignorePlacement", ignorePlacement);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void remove() {
        super.remove();
        elementManager.overlays.remove(this);
    }
}
