/*
 * Supplies the native column inside a picker. It names the component for the script side, builds
 * the column view through createShellView instead of createViewInstance, and routes child views
 * into the column's inner container. Each child gets full width and a fixed 34 dp height before
 * the base class places it. This matches the 34px row height that MPPickerColumnShadowNode adds to
 * every row in layout.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.mmpviews.shell.nest.MPNestedShellViewGroupManager;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;

public class MPPickerColumnManager extends MPNestedShellViewGroupManager<MPPickerColumnView> {
    protected static final String REACT_CLASS = "MSCPickerViewColumn";

    private static final double DEFAULT_HEIGHT = 34;

    @Override
    @NonNull
    public final String getName() {
        return REACT_CLASS;
    }

    /**
     * Children go into the view's inner container, not into the view itself; a null view yields
     * null.
     */
    @Override
    public final ViewGroup getContainerView(ShellView view) {
        final MPPickerColumnView viewGroup = (MPPickerColumnView) view;
        if (viewGroup == null) {
            return null;
        } else {
            return viewGroup.getInnerContainer();
        }
    }

    @Override
    public final void layoutChild(MPPickerColumnView parent, View child, int index) {
        // The params are set before super.layoutChild so the row already has its height when it is
        // inserted; DEFAULT_HEIGHT is converted from dp to pixels.
        child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(DEFAULT_HEIGHT)));
        super.layoutChild(parent, child, index);
    }

    @Override
    public final void detachChild(MPPickerColumnView parent) {
        super.detachChild(parent);
    }


    @Override
    public final void addChildAt(MPPickerColumnView parent, int index) {
        super.addChildAt(parent, index);
    }

    @NonNull
    @Override
    public final View createShellView(int indexInRefMap, @NonNull MSCContext context, ListEventData param) {
        return new MPPickerColumnView(indexInRefMap, context, param);
    }

    // the column view is created through createShellView
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        return null;
    }

    /**
     * createShadowNode and getShadowNodeClass must name the same class, so the node that is built
     * matches the declared type.
     */
    @Override
    public final MPLayoutShadowNode createShadowNode() {
        return new MPPickerColumnShadowNode();
    }

    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPPickerColumnShadowNode.class;
    }
}
