/*
 * Turns one JSON ripple description into a ripple drawn on the map, and tracks each created view
 * by integer id in a SparseArray supplied by the caller. convertJsonToMap validates the id and the
 * position, applies colour defaults, builds an MsiRippleView, and reports success or an error
 * through msiContext. removeRippleViews removes the ids listed in the same JSON object.
 * removeAllRippleView tears down every tracked view. Because the caller owns the array, converters
 * built over the same array share one registry.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.lib.map.api.MsiApiContext;
import com.meituan.msi.lib.map.utils.MapJsonUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class MsiRippleViewConverter implements IMapElementConverter {
    static {
        PaladinReporter.reportId(5091578550974963212L);
    }

    public MTMap mtMap;
    public MsiApiContext msiContext;
    /**
     * Keyed by the JSON "id"; once a key is present here, a later convertJsonToMap with the same
     * id fails.
     */
    public SparseArray<MsiRippleView> rippleViewSparseArray;
    public JsonObject rippleObj;

    public MsiRippleViewConverter(final MTMap mtMap, final MsiApiContext msiContext, final JsonObject rippleObj, final SparseArray<MsiRippleView> rippleViewSparseArray) {
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.rippleViewSparseArray = rippleViewSparseArray;
        this.rippleObj = rippleObj;
    }

    @Override
    public void convertJsonToMap() {
        // A null description is ignored silently: neither onError nor onSuccess is called.
        if (this.rippleObj == null) {
            return;
        }
        if (!this.rippleObj.has("id")) {
            this.msiContext.onError("id is required");
            return;
        }
        int id = this.rippleObj.get("id").getAsInt();
        // Ids must be unique across the shared array; reusing one reports an error and leaves the
        // existing ripple untouched.
        if (this.rippleViewSparseArray.get(id) != null) {
            this.msiContext.onError("id 重复了");
            return;
        }
        // MapJsonUtils reads the position from the same object; a null result aborts before any
        // view is built.
        LatLng latLng = MapJsonUtils.getLatLng(rippleObj);
        if (latLng == null) {
            this.msiContext.onError("经纬度无效");
            return;
        }

        // Optional fields fall back to these defaults when absent, so an object with only an id
        // and coordinates still draws a ripple, with an empty icon path.
        String ripplePath = "";
        if (this.rippleObj.has("iconPath")) {
            ripplePath = this.rippleObj.get("iconPath").getAsString();
        }
        String outerFillColor = "#D2DAF9";
        if (this.rippleObj.has("outerFillColor")) {
            outerFillColor = this.rippleObj.get("outerFillColor").getAsString();
        }
        String middleFillColor = "#0F385DFF";
        if (this.rippleObj.has("middleFillColor")) {
            middleFillColor = this.rippleObj.get("middleFillColor").getAsString();
        }
        String insideFillColor = "#2E385DFF";
        if (this.rippleObj.has("insideFillColor")) {
            insideFillColor = this.rippleObj.get("insideFillColor").getAsString();
        }
        MsiRippleView rippleView = new MsiRippleView(this.mtMap);
        rippleView.setColors(outerFillColor, middleFillColor, insideFillColor);
        rippleView.handleRipples(latLng, ripplePath, this.msiContext);
        // The view is stored before onSuccess, so a caller notified of success can find it under
        // its id.
        this.rippleViewSparseArray.put(id, rippleView);
        this.msiContext.onSuccess(null);
    }

    /**
     * 删除地图元素
     */
    public void removeAllRippleView() {
        // The size is read once and the loop only reads; clear() afterwards empties the whole
        // registry in one step.
        int size = this.rippleViewSparseArray.size();
        for (int i = 0; i < size; i++) {
            int key = rippleViewSparseArray.keyAt(i);
            MsiRippleView rippleView = rippleViewSparseArray.get(key);
            rippleView.removeRippleView();
        }
        rippleViewSparseArray.clear();
    }

    /**
     * 删除地图元素
     */
    public void removeRippleViews(MsiApiContext context) {
        // Only ids listed under "ids" are affected; without that key nothing is removed and the
        // context gets no callback.
        if (this.rippleObj.has("ids")) {
            JsonArray ids = this.rippleObj.get("ids").getAsJsonArray();
            if (ids == null) {
                return;
            }
            for (int i = 0; i < ids.size(); i++) {
                int id = ids.get(i).getAsInt();
                MsiRippleView rippleView = this.rippleViewSparseArray.get(id);
                if (rippleView != null) {
                    rippleView.removeRippleView();
                }
                // Unknown ids are skipped by the null check, and removing a missing key does
                // nothing, so stale ids don't fail the call.
                this.rippleViewSparseArray.remove(id);
            }
            context.onSuccess(null);
        }
    }
}
