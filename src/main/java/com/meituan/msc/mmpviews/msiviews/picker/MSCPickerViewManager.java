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
import com.meituan.msc.uimanager.annotations.ReactProp;

/**
 * The picker is an MSI component: its shell is an MsiViewGroup that the MSI host attaches the
 * picker view into. Other MSI components (the input) get their shells the same way, under their
 * own component names.
 */
public class MSCPickerViewManager extends MPShellDelegateViewGroupManager<MsiViewGroup> {
    protected static final String REACT_CLASS = "MSCPicker";
    private final String componentName;

    public MSCPickerViewManager() {
        this(REACT_CLASS);
    }

    protected MSCPickerViewManager(String componentName) {
        this.componentName = componentName;
    }

    @NonNull
    @Override
    public final String getName() {
        return componentName;
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        return new MsiViewGroup(context, componentName);
    }

    @NonNull
    @Override
    public final ShadowNode createShadowNodeInstance(int indexInRefMap, ReactApplicationContext reactContext) {
        return new MSILayoutShadowNode(reactContext, componentName);
    }

    /** The shell follows the height of the component's content (measured with no height limit). */
    @ReactProp(name = "autoHeight")
    public void setAutoHeight(MsiViewGroup view, boolean autoHeight) {
        view.setAutoHeight(autoHeight);
    }

    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MSILayoutShadowNode.class;
    }
}
