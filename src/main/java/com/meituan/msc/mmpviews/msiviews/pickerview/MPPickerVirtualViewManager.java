/*
 * Registers the view class name that MPPickerViewShadowNode.createVirtualNode gives to picker
 * virtual nodes, so those nodes resolve to a manager. It refuses to create either views or shadow
 * nodes for them, because they are built only by the picker shadow node.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

@ReactModule(name = MPPickerVirtualViewManager.REACT_CLASS)
public class MPPickerVirtualViewManager extends MPShellDelegateViewManager {
    protected static final String REACT_CLASS = "MSCPickerViewVirtualNode";

    @NonNull
    @Override
    public final String getName() {
        return REACT_CLASS;
    }

    /**
     * Extra data is ignored, since no view backs a virtual node.
     */
    @Override
    public final void updateExtraData(@NonNull View view, Object localData) {
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        throw new java.lang.IllegalStateException("should not create view for virtual node");
    }

    @NonNull
    @Override
    public final ShadowNode createShadowNodeInstance(int indexInRefMap, @NonNull ReactApplicationContext reactContext) {
        throw new java.lang.IllegalStateException("should not create virtual node through view manager");
    }

    /**
     * Reports MPPickerVirtualNode as the shadow class, even though createShadowNodeInstance
     * refuses to build one.
     */
    @Override
    public final Class<? extends MPPickerVirtualNode> getShadowNodeClass() {
        return MPPickerVirtualNode.class;
    }
}
