/*
 * Shadow node of the image component; it adds nothing to MPLayoutShadowNode beyond declaring
 * ImageSize, an immutable width and height pair.
 */
package com.meituan.msc.mmpviews.image;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;

/**
 * 图片组件的 shadow node
 */
public class MPImageShadowNode extends MPLayoutShadowNode {

    /** 原生布局给出的图片显示尺寸（像素），作为额外数据交给图片视图 */
    public static class ImageSize {
        public final int width;
        public final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
