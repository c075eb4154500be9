/*
 * Maps the id, is, dataset and slotName props onto view tags under fixed resource keys, so later
 * code can read them back from the View itself.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.sankuai.kga.R;

public abstract class MPBaseViewManager<T extends View, C extends MPLayoutShadowNode> extends BaseViewManager<T, C> {

    @ReactProp(name = "id")
    public void setCssIdForStyle(T view, String id) {
        // Null becomes an empty string, so this tag is never null once set; setCssIs does the
        // same.
        view.setTag(R.id.wxs_id, id == null ? "" : id);
    }

    @ReactProp(name = "is")
    public void setCssIs(T view, String css_is) {
        view.setTag(R.id.wxs_css_is, css_is == null ? "" : css_is);
    }

    @ReactProp(name = "dataset")
    public void setDataSet(T view, ReadableMap dataSet) {
        if (dataSet == null) {
            // A null dataset leaves any earlier tag in place.
            return;
        }
        view.setTag(R.id.wxs_data_set, dataSet);
    }

    @ReactProp(name = "slotName")
    public void setViewSlotName(T view, String slotName) {
        view.setTag(R.id.slot_name, slotName);
    }
}
