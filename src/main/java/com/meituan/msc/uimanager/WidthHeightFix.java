package com.meituan.msc.uimanager;

/**
 * Fixed size of a native DOM node: left is the node id, top and width say whether the width and the
 * height are fixed, height and density are the fixed width and height (the field names are the ones
 * the renderer reads).
 */
public class WidthHeightFix {
    public long left;
    public boolean top;
    public boolean width;
    public float height;
    public float density;

    public WidthHeightFix(long nodeId, boolean widthFixed, boolean heightFixed, float fixedWidth, float fixedHeight) {
        this.left = nodeId;
        this.top = widthFixed;
        this.width = heightFixed;
        this.height = fixedWidth;
        this.density = fixedHeight;
    }
}
