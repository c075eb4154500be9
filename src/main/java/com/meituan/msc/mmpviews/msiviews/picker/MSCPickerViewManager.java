package com.meituan.msc.mmpviews.msiviews.picker;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.msiviews.MSILayoutShadowNode;
import com.meituan.msc.mmpviews.msiviews.MsiViewGroup;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * The picker is an MSI component: its shell is an MsiViewGroup that the MSI host attaches the
 * picker view into.
 */
public class MSCPickerViewManager extends MPShellDelegateViewGroupManager<MsiViewGroup> {
    protected static final String REACT_CLASS = "MSCPicker";

    @NonNull
    @Override
    public final String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        return new MsiViewGroup(context, REACT_CLASS);
    }

    @NonNull
    @Override
    public final ShadowNode createShadowNodeInstance(int indexInRefMap, ReactApplicationContext reactContext) {
        return new MSILayoutShadowNode(reactContext, REACT_CLASS);
    }

    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MSILayoutShadowNode.class;
    }
}
