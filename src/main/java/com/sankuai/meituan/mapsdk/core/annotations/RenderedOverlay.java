/*
 * An annotation drawn with two render layers, each on its own GeoJsonSource. The primary pair uses
 * the inherited source and renderElement, and the secondary pair is secondaryModel with
 * renderNode. initRenderModels creates both, remove releases both, and setVisible and setZIndex
 * keep the secondary layer in step with the primary one while the annotation is attached.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapController;
import com.sankuai.meituan.mapsdk.core.render.model.GeoJsonSource;
import com.sankuai.meituan.mapsdk.core.render.model.RenderLayer;
import com.sankuai.meituan.mapsdk.core.utils.GlVersionUtil;

public abstract class RenderedOverlay extends Annotation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The secondary source and layer pair, created with the primary pair and released and nulled
     * in remove().
     */
    public GeoJsonSource secondaryModel;
    public RenderLayer renderNode;

    @Override
    public final void initRenderModels() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4266107)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4266107);
            return;
        }
        MapController mapController = this.elementManager.getMapController();
        // An existing primary source is reused, while the secondary source is created new on every
        // call.
        if (this.source == null) {
            this.source = new GeoJsonSource(this.elementManager.getRenderEngine(), true);
        }
        this.renderElement = mapController.createLayer(null, this.source);
        // The primary layer is created disabled.
        this.renderElement.setEnabled(false);
        this.properties = this.source.getProperties();
        // The primary source's properties record the primary layer's id under the key "id".
        this.properties.setProperty("id", this.renderElement.getId());
        this.secondaryModel = new GeoJsonSource(this.elementManager.getRenderEngine(), true);
        this.renderNode = mapController.createLayer(null, this.secondaryModel);
    }

    @Override // com.sankuai.meituan.mapsdk.core.annotations.Annotation
    public void remove() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9734799)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9734799);
        } else if (!isDetached()) {
            this.renderEngine.removeLayer(this.renderNode);
            this.elementManager.removeById(this.renderNode.getId());
            this.renderNode = null;
            this.renderEngine.removeSource(this.secondaryModel);
            this.secondaryModel = null;
            super.remove();
        }
    }

    @Override // com.sankuai.meituan.mapsdk.core.annotations.Annotation
    public void setVisible(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4540416)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4540416);
            return;
        }
        // The base class records the new visibility even when detached; the secondary layer is
        // touched only while attached, because its reference is null after remove().
        super.setVisible(z);
        if (!isDetached()) {
            this.renderNode.setVisible(z);
        }
    }

    @Override
    public void setZIndex(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8902867)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8902867);
            return;
        }
        // The raw value is stored even when detached; both layers receive the same normalized
        // value and offset so they stay at one depth.
        this.zIndex = f;
        float renderZIndex = GlVersionUtil.normalizeZIndex(f);
        if (!isDetached()) {
            this.renderElement.setZIndex(renderZIndex, this.offset);
            this.renderNode.setZIndex(renderZIndex, this.offset);
        }
    }

    public RenderedOverlay(MapElementManager mapElementManager) {
        super(mapElementManager);
        Object[] objArr = {mapElementManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 751205)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 751205);
        }
    }
}
