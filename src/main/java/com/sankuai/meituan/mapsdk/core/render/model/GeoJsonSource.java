/*
 * Manages the native GeoJSON source behind a render element: the constructors only store the
 * clustered flag and the thread mode, and attach later uses them with the inherited id to create
 * the source and register it with the renderer. detach removes and destroys that source through
 * the same handle. setThreadMode updates both the live source and the stored mode.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;

public final class GeoJsonSource extends RenderElement {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by attach when the native source is created; changing it afterwards does not
     * affect a source that already exists.
     */
    public boolean clustered;
    public SourceThreadMode threadMode;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8436403377275871256L);
    }

    public GeoJsonSource(RenderEngine renderEngine, boolean z) {
        // Delegates with a null id and the RenderThread mode; here the PatchProxy check runs only
        // after that delegated constructor has finished.
        this(renderEngine, null, z, SourceThreadMode.RenderThread);
        Object[] objArr = {renderEngine, null, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7363914)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7363914);
        }
    }

    @Override
    public final boolean attach(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10254233)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10254233)).booleanValue();
        }
        // A source is created only when a renderer exists and the current handle is not valid, so
        // calling attach again on a live source creates nothing and just reports true.
        if (this.renderer != null && !MapUtils.isValidHandle(this.handle)) {
            this.handle = this.renderer.createGeoJsonSource(this.id, this.clustered, this.threadMode);
            this.renderer.addGeoJsonSource(this.handle);
            // With the flag false, tile caching for this source's id is set to NoCache; with true,
            // no cache ratio is set here.
            if (!z) {
                this.renderer.setTileCacheRatio(this.id, TileCacheType.NoCache.value());
            }
        }
        return MapUtils.isValidHandle(this.handle);
    }

    @Override
    public final void detach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12303540)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12303540);
        } else if (this.renderer != null) {
            // The handle field is not cleared, so a later attach creates a new source only if
            // MapUtils.isValidHandle rejects the old value.
            this.renderer.removeAndDestroyGeoJsonSource(this.handle);
        }
    }

    /**
     * The renderer is told and the threadMode field is updated, so a later create in attach uses
     * the new mode.
     */
    public final void setThreadMode(SourceThreadMode sourceThreadMode) {
        Object[] objArr = {sourceThreadMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9599858)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9599858);
        } else {
            this.threadMode = sourceThreadMode;
            if (this.renderer != null) {
                this.renderer.setGeoJsonSourceThreadMode(this.handle, sourceThreadMode);
            }
        }
    }

    public GeoJsonSource(RenderEngine renderEngine, String str, boolean z, SourceThreadMode sourceThreadMode) {
        super(renderEngine, str);
        Object[] objArr = {renderEngine, str, Byte.valueOf(z ? (byte) 1 : 0), sourceThreadMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5286304)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5286304);
            return;
        }
        // Both values are only stored here; no native source exists until attach runs.
        this.clustered = z;
        this.threadMode = sourceThreadMode;
    }
}
