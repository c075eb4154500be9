/*
 * Applies border-width and padding props to a layout shadow node by turning each incoming dynamic
 * value into a spacing edge plus a number on the node. Both setters do nothing for virtual nodes.
 * Each picks the edge by indexing a ViewProps spacing-type table with the prop position, then
 * resolves it through resolveSpacingType. Border widths are cleaned and converted to pixels here.
 * Padding is split by unit into point and percent setters.
 */
package com.meituan.msc.views.view;

import com.meituan.android.msc.yoga.YogaConstants;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.LayoutShadowNode;
import com.meituan.msc.uimanager.ViewProps;
import com.meituan.msc.uimanager.annotations.ReactPropGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RNLayoutShadowNode extends LayoutShadowNode {
    static {
        PaladinReporter.reportId(-5509496439079210361L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void setBorderWidths(int position, Dynamic borderWidths) {
        Object[] objArr = {Integer.valueOf(position), borderWidths};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11372879)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11372879);
        } else if (isVirtual()) {
        } else {
            // position indexes ViewProps.BORDER_SPACING_TYPES, so it must be within that array's
            // bounds.
            int spacingType = resolveSpacingType(ViewProps.BORDER_SPACING_TYPES[position]);
            float width = DimensionUtil.toFloat(borderWidths);
            // Negative widths are treated as unset
            if (!YogaConstants.isUndefined(width) && width < 0.0f) {
                width = Float.NaN;
            }
            // Undefined (NaN) widths are stored as they are, and only defined widths go through
            // DimensionUtil.toPixel. For example, 2 is stored as toPixel(2), while -3 first
            // becomes NaN and is stored as NaN.
            setBorder(spacingType, YogaConstants.isUndefined(width) ? width : DimensionUtil.toPixel(width));
        }
    }

    @Override // com.meituan.msc.uimanager.LayoutShadowNode
    @ReactPropGroup(names = {"padding", "paddingVertical", "paddingHorizontal", "paddingStart", "paddingEnd", "paddingTop", "paddingBottom", "paddingLeft", "paddingRight"})
    public void setPaddings(int i, Dynamic padding) {
        Object[] objArr = {Integer.valueOf(i), padding};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16454240)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16454240);
        } else if (isVirtual()) {
        } else {
            // i indexes ViewProps.PADDING_SPACING_TYPES, and its order follows the names listed in
            // @ReactPropGroup (0 is "padding", 8 is "paddingRight").
            int spacingType = resolveSpacingType(ViewProps.PADDING_SPACING_TYPES[i]);
            tempYogaValue.setFromDynamic(padding);
            // POINT and UNDEFINED both pass the parsed value to setPadding. PERCENT goes to
            // setPaddingPercent. Any other unit leaves the padding unchanged.
            switch (tempYogaValue.unit) {
                case POINT:
                case UNDEFINED:
                    setPadding(spacingType, tempYogaValue.value);
                    break;
                case PERCENT:
                    setPaddingPercent(spacingType, tempYogaValue.value);
                    break;
                default:
                    break;
            }
            // The dynamic is recycled only after its value has been copied into tempYogaValue, so
            // it must not be read after this line.
            padding.recycle();
        }
    }
}
