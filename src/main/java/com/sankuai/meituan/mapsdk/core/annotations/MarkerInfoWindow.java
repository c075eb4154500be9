/*
 * Shows an info window on the map as a point annotation instead of as a child view. The view that
 * the base class builds in parent is rendered to a bitmap, which becomes the icon of a
 * MarkerOverlay placed at the marker's position. A pixel offset derived from the marker's icon,
 * anchor and scale places the overlay relative to the marker. showInfoWindow refreshes the content
 * first and creates the overlay lazily, refreshContent replaces the icon, and updatePosition
 * recomputes the offset. hideInfoWindow and remove discard the overlay.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.interfaces.PositionedObject;
import com.sankuai.meituan.mapsdk.mapcore.utils.ViewUtils;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public final class MarkerInfoWindow extends InfoWindowBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until showInfoWindow creates it, and null again after hideInfoWindow or remove, so the
     * next show builds a fresh overlay.
     */
    public MarkerOverlay markerOverlay;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2398043659220499866L);
    }

    @Override // com.sankuai.meituan.mapsdk.core.annotations.InfoWindowBase
    public final void refreshContent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4606408)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4606408);
            return;
        }
        // The base pass rebuilds the view tree in parent; the result is then rendered and, if the
        // overlay exists, replaces its icon before the offset is recomputed for the new size.
        super.refreshContent();
        Bitmap bitmap = ViewUtils.createBitmap(this.parent);
        if (bitmap != null) {
            if (!(this.markerOverlay == null || bitmap == null)) {
                this.markerOverlay.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
            updatePosition();
        }
    }

    @Override
    public final void updatePosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16328692)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16328692);
            return;
        }
        if (!(this.markerOverlay == null || this.parent == null)) {
            // The offset is applied only when parent reports a non-zero measured size, so an
            // unmeasured parent leaves the previous offset in place.
            this.infoWindowView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            int measuredWidth = this.parent.getMeasuredWidth();
            int measuredHeight = this.parent.getMeasuredHeight();
            if (!(measuredWidth == 0 || measuredHeight == 0)) {
                if (this.marker != null) {
                    this.markerOverlay.setPosition(this.marker.getPosition());
                }
                Bitmap bitmap;
                // The starting value {0, -iconHeight}, using height 1 when there is no icon
                // bitmap, remains only if computeOffset leaves the array unchanged.
                int height = (this.marker.getIcon() == null || (bitmap = this.marker.getIcon().getBitmap()) == null) ? 1 : bitmap.getHeight();
                int[] iArr = {0, -height};
                computeOffset(iArr, measuredWidth, measuredHeight);
                this.markerOverlay.setOffset(iArr[0], iArr[1]);
            }
        }
    }

    // Offset of the info window relative to the marker's anchor, in pixels
    public final void computeOffset(@NonNull int[] iArr, int i, int i2) {
        Object[] objArr = {iArr, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11521289)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11521289);
        } else if (this.marker != null && i >= 1 && i2 >= 1) {
            int i3 = 1;
            int i4 = 1;
            Bitmap bitmap;
            if (!(this.marker.getIcon() == null || (bitmap = this.marker.getIcon().getBitmap()) == null)) {
                i3 = bitmap.getWidth();
                i4 = bitmap.getHeight();
            }
            // Example: a 40x60 icon, anchor (0, 1), scale 1 and zero extra offsets give x = (0.5 -
            // 0) * 40 = 20 and y = -(1 * 60) = -60; the int casts truncate toward zero.
            int offsetX = ((int) ((0.5f - this.marker.getAnchorU()) * (this.marker.getScale() * ((float) i3)))) + this.marker.getInfoWindowOffsetX();
            iArr[0] = this.marker.getOffsetX() + offsetX;
            int offsetY = (-((int) (this.marker.getScale() * (this.marker.getAnchorV() * ((float) i4))))) + this.marker.getInfoWindowOffsetY();
            iArr[1] = this.marker.getOffsetY() + offsetY;
        }
    }

    public final void setAllowOverlap(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4797250)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4797250);
        } else if (this.markerOverlay != null) {
            this.markerOverlay.setAllowOverlap(z);
        }
    }

    public final void setIgnorePlacement(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7854048)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7854048);
        } else if (this.markerOverlay != null) {
            this.markerOverlay.setIgnorePlacement(z);
        }
    }

    @Override
    public final void hideInfoWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13689233)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13689233);
        } else if (this.markerOverlay != null && this.markerOverlay.isVisible()) {
            this.markerOverlay.remove();
            this.markerOverlay = null;
        }
    }

    @Override
    public final void remove() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3378182)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3378182);
            return;
        }
        if (this.markerOverlay != null) {
            this.markerOverlay.remove();
            this.markerOverlay = null;
        }
        // The view references are cleared before the manager is told this window was removed.
        this.parent = null;
        this.container = null;
        this.mapViewHolder.onInfoWindowRemoved(this.marker);
    }

    @Override
    public final void setZIndex(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14179950)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14179950);
        } else if (this.markerOverlay != null) {
            this.markerOverlay.setZIndex(f);
        }
    }

    @Override
    public final boolean showInfoWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8189765)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8189765)).booleanValue();
        }
        // Content is rebuilt first so parent holds the current view before it is rendered into the
        // overlay's icon.
        refreshContent();
        if (this.markerOverlay == null) {
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 13293143)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 13293143);
            } else {
                Bitmap bitmap = ViewUtils.createBitmap(this.parent);
                if (bitmap == null) {
                    // When the view cannot be rendered, a 1x1 bitmap whose single pixel is 0
                    // (fully transparent in ARGB_8888) is used so an overlay can still be created.
                    bitmap = Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
                }
                BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap(bitmap);
                Bitmap iconBitmap;
                int height = (this.marker.getIcon() == null || (iconBitmap = this.marker.getIcon().getBitmap()) == null) ? 1 : iconBitmap.getHeight();
                int[] iArr = {0, -height};
                computeOffset(iArr, bitmap.getWidth(), bitmap.getHeight());
                // Position, z-index, level, overlap, placement and offset for the overlay all come
                // from the marker and its info-window settings.
                MarkerOptions options = new MarkerOptions().position(this.marker.getPosition()).icon(fromBitmap).zIndex(this.marker.getInfoWindowZIndex()).level(this.marker.getInfoWindowLevel()).allowOverlap(this.marker.isInfoWindowAllowOverlap()).ignorePlacement(this.marker.isInfoWindowIgnorePlacement()).offset(iArr[0], iArr[1]);
                MapAnnotationController annotationController = this.mapViewHolder.getMapContext().getAnnotationController();
                // With no annotation controller, markerOverlay stays null and the method returns
                // false below, though onInfoWindowAdded is still called.
                if (annotationController != null) {
                    this.markerOverlay = annotationController.addPointAnnotation(options);
                    // Tagging the overlay with the marker lets code holding the overlay find the
                    // marker it belongs to.
                    this.markerOverlay.setTag(this.marker);
                }
            }
            this.mapViewHolder.onInfoWindowAdded(this.marker);
            // Re-applies the offset from the measured parent, which can differ from the
            // bitmap-based offset used at creation.
            updatePosition();
        }
        if (this.markerOverlay == null) {
            return false;
        }
        // A hidden existing overlay is made visible again; any present overlay yields true.
        if (this.markerOverlay.isVisible()) {
            return true;
        }
        this.markerOverlay.setVisible(true);
        return true;
    }

    public MarkerInfoWindow(PositionedObject positionedObject, InfoWindowManager infoWindowManager) {
        // super runs before the redirect check, so the base constructor's setup always happens
        // first.
        super(positionedObject, infoWindowManager);
        Object[] objArr = {positionedObject, infoWindowManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15443718)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15443718);
        }
    }
}
