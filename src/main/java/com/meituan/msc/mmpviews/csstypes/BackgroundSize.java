/*
 * Holds the comma-separated layers of a background, each either an image source or a linear
 * gradient. Being a CssList, it hands back a layer by index with wrap-around. GradientInfo keeps a
 * gradient's direction and colour stops, and GradientValue is the same data marked as a layer.
 */
package com.meituan.msc.mmpviews.csstypes;

import android.graphics.PointF;

/**
 * 背景各层的内容：图片或线性渐变
 */
public class BackgroundSize extends CssList<BackgroundSize.Value> {

    /** 一层背景 */
    public interface Value {
    }

    /** url(...) 图片层 */
    public static class ImageValue implements Value {
        /**
         * The url's text as given; nothing here resolves or checks it.
         */
        private final String source;

        public ImageValue(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }
    }

    /**
     * 线性渐变：按角度（起止点为方向向量）或按起止点（以长边为单位的比例坐标）；各色标的颜色、位置及位置单位（0 为长度，1 为比例）
     */
    public static class GradientInfo {
        private final boolean angle;
        private final PointF startPoint;
        private final PointF endPoint;
        private final int[] colors;
        private final float[] positions;
        private final int[] positionUnits;

        public GradientInfo(boolean angle, PointF startPoint, PointF endPoint, int[] colors, float[] positions, int[] positionUnits) {
            this.angle = angle;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.colors = colors;
            this.positions = positions;
            // A null unit array becomes an empty one, so getPositionUnits never returns null;
            // colors and positions are stored as passed, even when null, and their lengths are not
            // matched against each other here.
            this.positionUnits = positionUnits == null ? new int[0] : positionUnits;
        }

        public boolean isAngle() {
            return angle;
        }

        public PointF getStartPoint() {
            return startPoint;
        }

        public PointF getEndPoint() {
            return endPoint;
        }

        public int[] getColors() {
            return colors;
        }

        public float[] getPositions() {
            return positions;
        }

        public int[] getPositionUnits() {
            return positionUnits;
        }
    }

    /** linear-gradient(...) 渐变层 */
    public static class GradientValue extends GradientInfo implements Value {
        /**
         * Adds no state; it only lets gradient data sit in the layer list beside image layers.
         */
        public GradientValue(boolean angle, PointF startPoint, PointF endPoint, int[] colors, float[] positions, int[] positionUnits) {
            super(angle, startPoint, endPoint, colors, positions, positionUnits);
        }
    }
}
