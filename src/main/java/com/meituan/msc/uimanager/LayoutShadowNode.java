/*
 * Parses JS length props into Yoga values and applies width, height, border and padding to the
 * layout node, skipping virtual nodes. Widths and heights given in points are kept, so clearLayout
 * can restore them as the measured size.
 */
package com.meituan.msc.uimanager;

import com.meituan.android.msc.yoga.YogaUnit;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.annotations.ReactPropGroup;

/**
 * 参与布局的 shadow node：宽高、内边距、边框宽度等布局属性
 */
public class LayoutShadowNode extends ReactShadowNodeImpl {

    /** JS 长度值：数值为 POINT，"50%" 为 PERCENT，null 或 "auto" 为 UNDEFINED */
    public static final class MutableYogaValue {
        public float value;
        public YogaUnit unit;

        /**
         * Numbers are dp converted to pixels, so 10 at density 2 gives POINT 20. "auto" gives AUTO
         * with a NaN value, "50%" gives PERCENT 50, and any other string throws
         * IllegalArgumentException.
         */
        public void setFromDynamic(Dynamic dynamic) {
            if (dynamic == null || dynamic.isNull()) {
                unit = YogaUnit.UNDEFINED;
                value = Float.NaN;
            } else if (dynamic.getType() == ReadableType.String) {
                String s = dynamic.asString();
                if ("auto".equals(s)) {
                    unit = YogaUnit.AUTO;
                    value = Float.NaN;
                } else if (s.endsWith("%")) {
                    unit = YogaUnit.PERCENT;
                    value = Float.parseFloat(s.substring(0, s.length() - 1));
                } else {
                    throw new IllegalArgumentException("Unknown value: " + s);
                }
            } else {
                unit = YogaUnit.POINT;
                value = DimensionUtil.toPixel((float) dynamic.asDouble());
            }
        }
    }

    /**
     * Every setter reuses this one scratch value, so its fields are only meaningful right after
     * setFromDynamic.
     */
    public final MutableYogaValue tempYogaValue = new MutableYogaValue();
    private float styleWidth = Float.NaN;
    private float styleHeight = Float.NaN;

    /** START/END 按从左到右的书写方向落到 LEFT/RIGHT */
    protected int resolveSpacingType(int spacingType) {
        // Type 4 maps to 0 and type 5 maps to 2; every other type passes through unchanged.
        if (spacingType == 4) {
            return 0;
        }
        if (spacingType == 5) {
            return 2;
        }
        return spacingType;
    }

    @ReactProp(name = "width")
    public void setWidth(Dynamic width) {
        if (isVirtual()) {
            return;
        }
        tempYogaValue.setFromDynamic(width);
        // Only a POINT width is kept; a percent, auto or null width stores NaN.
        styleWidth = tempYogaValue.unit == YogaUnit.POINT ? tempYogaValue.value : Float.NaN;
        setMeasuredSize(styleHeight, styleWidth);
        width.recycle();
    }

    @ReactProp(name = "height")
    public void setHeight(Dynamic height) {
        if (isVirtual()) {
            return;
        }
        tempYogaValue.setFromDynamic(height);
        styleHeight = tempYogaValue.unit == YogaUnit.POINT ? tempYogaValue.value : Float.NaN;
        setMeasuredSize(styleHeight, styleWidth);
        height.recycle();
    }

    /** 清除布局后，节点自身样式给出的宽高仍是它的尺寸 */
    @Override
    public void clearLayout() {
        super.clearLayout();
        setMeasuredSize(styleHeight, styleWidth);
    }

    @ReactPropGroup(names = {"borderWidth", "borderStartWidth", "borderEndWidth", "borderTopWidth", "borderBottomWidth", "borderLeftWidth", "borderRightWidth"})
    public void setBorderWidths(int index, Dynamic borderWidth) {
        if (isVirtual()) {
            return;
        }
        // toFloat gives NaN for null or non-numeric values, and toPixel keeps NaN, so such a
        // border width reaches setBorder as NaN.
        setBorder(resolveSpacingType(ViewProps.BORDER_SPACING_TYPES[index]), DimensionUtil.toPixel(DimensionUtil.toFloat(borderWidth)));
    }

    @ReactPropGroup(names = {"padding", "paddingVertical", "paddingHorizontal", "paddingStart", "paddingEnd", "paddingTop", "paddingBottom", "paddingLeft", "paddingRight"})
    public void setPaddings(int index, Dynamic padding) {
        if (isVirtual()) {
            return;
        }
        // The spacing type comes from the prop's position in the group's names, and START and END
        // are then resolved.
        int spacingType = resolveSpacingType(ViewProps.PADDING_SPACING_TYPES[index]);
        tempYogaValue.setFromDynamic(padding);
        // A percent value passes its raw number to setPaddingPercent ("10%" gives 10). A point
        // value passes pixels to setPadding, and null or auto pass NaN.
        if (tempYogaValue.unit == YogaUnit.PERCENT) {
            setPaddingPercent(spacingType, tempYogaValue.value);
        } else {
            setPadding(spacingType, tempYogaValue.value);
        }
        padding.recycle();
    }
}
