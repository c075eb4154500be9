/*
 * Lays an image on the map through an ImageSource instead of the base class's GeoJSON source. The
 * overridden initRenderModels makes the source, its layer and properties; corners come from the
 * bounds and the bitmap from the image, and remove also takes the image source out of the engine.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.ShapeAnnotation;
import com.sankuai.meituan.mapsdk.core.render.model.ImageSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * An image laid on the map: an image source with four corners and a layer drawing it.
 */
public class GroundOverlayAnnotation extends Annotation implements IGroundOverlay, ShapeAnnotation {
    public ImageSource imageSource;

    public GroundOverlayAnnotation(MapElementManager elementManager, GroundOverlayOptions options) {
        super(elementManager);
        initRenderModels();
        if (options != null && options.bounds != null) {
            LatLng sw = options.bounds.southwest;
            LatLng ne = options.bounds.northeast;
            // Corners go north-west, north-east, south-east, south-west: bounds from (30, 120) to
            // (31, 121) give (31, 120), (31, 121), (30, 121), (30, 120).
            imageSource.setCorners(new LatLng[]{new LatLng(ne.latitude, sw.longitude), ne,
                    new LatLng(sw.latitude, ne.longitude), sw});
        }
        if (options != null && options.image != null && options.image.getBitmap() != null) {
            imageSource.setBitmap(options.image.getBitmap());
        }
        elementManager.addElement(id, this);
    }

    @Override
    public String kind() {
        return "ground";
    }

    @Override
    public void initRenderModels() {
        imageSource = new ImageSource(renderEngine);
        renderElement = elementManager.getMapController().createLayer(id + "_" + kind(), imageSource);
        properties = imageSource.getProperties();
    }

    @Override
    public void remove() {
        if (isDetached()) {
            return;
        }
        super.remove();
        // The base source stays null for this class, so the base remove skips its source step and
        // the image source is removed here.
        renderEngine.removeSource(imageSource);
    }
}
