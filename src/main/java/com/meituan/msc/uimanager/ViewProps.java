package com.meituan.msc.uimanager;

/**
 * 属性组下标到 Spacing 边的映射（LEFT 0, TOP 1, RIGHT 2, BOTTOM 3, START 4, END 5,
 * HORIZONTAL 6, VERTICAL 7, ALL 8）
 */
public final class ViewProps {
    /** borderWidth, borderStartWidth, borderEndWidth, borderTopWidth, borderBottomWidth, borderLeftWidth, borderRightWidth */
    public static final int[] BORDER_SPACING_TYPES = {8, 4, 5, 1, 3, 0, 2};
    /** padding, paddingVertical, paddingHorizontal, paddingStart, paddingEnd, paddingTop, paddingBottom, paddingLeft, paddingRight */
    public static final int[] PADDING_SPACING_TYPES = {8, 7, 6, 4, 5, 1, 3, 0, 2};

    private ViewProps() {
    }
}
