/*
 * Manages a native image source that places a bitmap on four geographic corners. The corners are
 * kept on the object, so attach can create the source from the id and the current corners, and a
 * private attached flag together with the handle decides whether attach has to create a new one.
 * setCorners and setBitmap forward to the renderer through the current handle.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class ImageSource extends RenderElement {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LatLng[] corners;
    /**
     * Set by attach after it creates the source and cleared by detach; attach skips creation only
     * when this is true and the handle is valid.
     */
    private boolean attached;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5873851027225603059L);
    }

    public ImageSource(RenderEngine renderEngine) {
        super(renderEngine, null);
        Object[] objArr = {renderEngine, null, null};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14740048)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14740048);
            return;
        }
        // Four corners, all at (0, 0), stay in place until setCorners replaces them; attach passes
        // this array to createImageSource.
        LatLng[] latLngArr = new LatLng[4];
        LatLng latLng = new LatLng(0.0d, 0.0d);
        LatLng latLng2 = new LatLng(0.0d, 0.0d);
        LatLng latLng3 = new LatLng(0.0d, 0.0d);
        LatLng latLng4 = new LatLng(0.0d, 0.0d);
        latLngArr[0] = latLng;
        latLngArr[1] = latLng2;
        latLngArr[2] = latLng3;
        latLngArr[3] = latLng4;
        this.corners = latLngArr;
    }

    /**
     * A new native source is created unless one is already attached with a valid handle. The flag
     * is not used. Returns whether the handle is valid.
     */
    @Override
    public final boolean attach(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3180006)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3180006)).booleanValue();
        }
        // Both conditions are required, so after detach a new source is created even if the old
        // handle value still passes isValidHandle.
        if (this.attached && MapUtils.isValidHandle(this.handle)) {
            return true;
        }
        if (this.renderer != null) {
            // With no renderer, attached stays false and the result depends only on whatever
            // handle is already stored.
            this.handle = this.renderer.createImageSource(this.id, this.corners);
            this.renderer.addImageSource(this.handle);
            this.attached = true;
        }
        return MapUtils.isValidHandle(this.handle);
    }

    @Override
    public final void detach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7963620)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7963620);
        } else if (this.renderer != null) {
            this.renderer.removeAndDestroyImageSource(this.handle);
            // attached is cleared only when a renderer exists, and the handle field keeps its old
            // value.
            this.attached = false;
        }
    }

    /**
     * The corners go to the renderer and are kept in this.corners, so a later attach uses them.
     * The array length is not checked here.
     */
    public final void setCorners(LatLng[] latLngArr) {
        Object[] objArr = {latLngArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8049204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8049204);
        } else if (this.renderer != null) {
            // With no renderer the array is not stored either, so a later attach still uses the
            // previous corners.
            this.corners = latLngArr;
            this.renderer.setCoordinateToImageSource(this.handle, latLngArr);
        }
    }

    public final void setBitmap(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10713799)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10713799);
        } else if (this.renderer != null) {
            // The bitmap is not kept on this object, and attach builds the source from the id and
            // corners only, so a source created by a later attach does not receive this bitmap
            // from here.
            this.renderer.setImageToImageSource(this.handle, bitmap);
        }
    }
}
