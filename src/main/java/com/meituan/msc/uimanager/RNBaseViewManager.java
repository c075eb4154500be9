/*
 * Adds a zIndex prop to managers of views backed by RNLayoutShadowNode.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewParent;

import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.views.view.RNLayoutShadowNode;

public abstract class RNBaseViewManager<T extends View, C extends RNLayoutShadowNode> extends BaseViewManager<T, C> {
    @ReactProp(name = "zIndex")
    public void setZIndex(@NonNull T rootView, float zIndex) {
        // Rounds to an int, so 2.5 gives 3, then asks a ZIndexParent parent to reorder drawing;
        // other parents are left alone.
        RNViewGroupManager.setViewZIndex(rootView, Math.round(zIndex));

        ViewParent viewParent = rootView.getParent();
        if (viewParent instanceof ZIndexParent) {
            ((ZIndexParent) viewParent).updateDrawingOrder();
        }
    }
}
