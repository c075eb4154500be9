/*
 * Holds background-position layers as offsets in pixels or percentages. resolveX and resolveY turn
 * an offset into pixels for a given container and tile size.
 */
package com.meituan.msc.mmpviews.csstypes;

/**
 * background-position 的各层取值（像素或百分比）
 */
public class BackgroundPosition extends CssList<BackgroundPosition.PositionValue> {

    /** 未设置时：左上角 */
    public static final BackgroundPosition DEFAULT = new BackgroundPosition();

    static {
        // One layer at 0,0 in pixels.
        DEFAULT.add(new PositionValue(0, false, 0, false));
    }

    public static class PositionValue {
        public final float x;
        public final boolean xPercent;
        public final float y;
        public final boolean yPercent;

        public PositionValue(float x, boolean xPercent, float y, boolean yPercent) {
            this.x = x;
            this.xPercent = xPercent;
            this.y = y;
            this.yPercent = yPercent;
        }

        /** 在容器宽高为 (width, height)、图块为 (tileWidth, tileHeight) 时的偏移（百分比按 CSS 的剩余空间计算） */
        public float resolveX(float width, float tileWidth) {
            // A percentage places the tile within the free space. With width 200, tile 50 and x of
            // 50%, the offset is (200-50)*50/100 = 75; 100% gives 150, aligning the right edges. A
            // pixel value is returned as given.
            return xPercent ? (width - tileWidth) * x / 100f : x;
        }

        public float resolveY(float height, float tileHeight) {
            return yPercent ? (height - tileHeight) * y / 100f : y;
        }
    }
}
