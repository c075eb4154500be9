/*
 * Maps the opacity and accessibilityLabel props onto the Android view.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.uimanager.annotations.ReactProp;

/**
 * 所有组件共有的视图属性：透明度、可见性、无障碍标签
 */
public abstract class BaseViewManager<T extends View, C extends ShadowNode> extends ViewManager<T, C> {

    @ReactProp(name = "opacity")
    public void setOpacity(T view, float opacity) {
        // A NaN opacity, which marks an unset value, makes the view fully opaque.
        view.setAlpha(Float.isNaN(opacity) ? 1.0f : opacity);
    }

    @ReactProp(name = "accessibilityLabel")
    public void setAccessibilityLabel(T view, String label) {
        view.setContentDescription(label);
    }
}
