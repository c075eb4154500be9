/*
 * Paints a CSS-style linear gradient. createGradientPaint turns the gradient's start and end
 * points, colors and stops into an Android LinearGradient sized to the drawable bounds, and
 * drawBackground and drawForeground fill the given rect with it. draw hands off to the inherited
 * drawWithRepeat, which gets the repeat and position values passed to the constructor. Any
 * Throwable raised while painting is caught and passed to reportException, which forwards it from
 * the native-modules queue thread along with the element's inline style, class and id. Flags in
 * MSCRenderConfig and MSCRenderRealtimeConfig choose the endpoint formula, how stops are handled
 * and the tile mode.
 */
package com.meituan.msc.mmpviews.shell.background;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.csstypes.BackgroundPosition;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeats;
import com.meituan.msc.mmpviews.csstypes.BackgroundSize;
import com.meituan.msc.uimanager.ShadowNode;

final public class LinearGradientDrawable extends AbstractBackgroundDrawable {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4853351496433436205L);
    }

    /**
     * Must be a ReactContext for errors to be reported and for the blink check to apply; with any
     * other Context, errors are dropped and stop spreading follows the config flag alone.
     */
    public Context context;
    /**
     * Supplies points, colors, stop positions and unit codes; every paint and getScaledRadii call
     * dereferences it.
     */
    public BackgroundSize.GradientInfo gradientInfo;
    /**
     * Used on the native-modules thread to look up the shadow node whose CSS is attached to error
     * reports.
     */
    public int reactTag;

    public LinearGradientDrawable(Context context, BackgroundSize.GradientInfo mGradientInfo, @NonNull BackgroundRepeats.RepeatValue mBackgroundRepeats, @NonNull BackgroundPosition.PositionValue mBackgroundPosition, int reactTag) {
        super(mBackgroundRepeats, mBackgroundPosition);
        this.gradientInfo = mGradientInfo;
        this.dirty = false;
        this.context = context;
        this.reactTag = reactTag;
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        drawWithRepeat(canvas);
    }

    @Override
    public final void drawBackground(@NonNull Canvas canvas, RectF baseSize) {
        // A new Paint and shader are built on each call, so changes to gradientInfo or bounds show
        // on the next draw; failures never leave the draw pass.
        try {
            canvas.drawRect(baseSize, createGradientPaint(baseSize));
        } catch (Throwable e) {
            reportException(e);
        }
    }

    @Override
    public final void drawForeground(@NonNull Canvas canvas, RectF baseSize) {
        // Paints exactly as drawBackground does, so the gradient looks the same on either layer.
        try {
            canvas.drawRect(baseSize, createGradientPaint(baseSize));
        } catch (Throwable e) {
            reportException(e);
        }
    }

    /**
     * Returns without doing anything unless context is a ReactContext with a runtime delegate. The
     * node lookup and message building run on the native-modules queue thread; if the node is not
     * an MPLayoutShadowNode, the message is empty and only the cause is carried.
     */
    public final void reportException(final Throwable e) {
        if (!(context instanceof ReactContext)) {
            return;
        }
        final ReactContext reactContext = (ReactContext) context;
        if (reactContext.getRuntimeDelegate() == null) {
            return;
        }
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                final ShadowNode shadowView = reactContext.getUIManagerModule().getUIImplementation().resolveShadowNode(
                        reactTag);

                StringBuilder cssInfo = new StringBuilder();
                if (shadowView instanceof MPLayoutShadowNode) {
                    MPLayoutShadowNode node = (MPLayoutShadowNode) shadowView;
                    cssInfo.append("style:").append(node.getCssInlineStyle()).append("; ");
                    cssInfo.append("class:").append(node.getStyleName()).append("; ");
                    cssInfo.append("id:").append(node.getElementId());
                }
                // The original throwable is wrapped as the cause, so its stack trace reaches the
                // handler.
                reactContext.getRuntimeDelegate().handleException(new Exception(cssInfo.toString(), e));
            }
        });
    }

    public final Paint createGradientPaint(RectF baseSize) {
        // Endpoints are computed from the drawable bounds, not baseSize; getTileMode later
        // compares them against baseSize.
        Rect rect = getBounds();
        int wight = rect.right - rect.left;
        int height = rect.bottom - rect.top;

        float startX;
        float startY;
        float endX;
        float endY;
        if (gradientInfo.isAngle()) {
            // 按斜率求渐变线与区域边角的投影点作为起止点
            float slope = (gradientInfo.getStartPoint().y - gradientInfo.getEndPoint().y) / (gradientInfo.getStartPoint().x - gradientInfo.getEndPoint().x);

            // Each branch takes the line with this slope through the center (w/2, h/2) and
            // projects two opposite corners onto it. A corner (cx, cy) lands at x = w/2 + ((cx -
            // w/2) + s(cy - h/2))/(s²+1), and y follows from the perpendicular through that
            // corner. For example, w = h = 100, s = 1, with end below and right of start, gives
            // start (0, 0) and end (100, 100).
            if (MSCRenderRealtimeConfig.enableGradientDirectionFix()) {
                if (gradientInfo.getEndPoint().x > gradientInfo.getStartPoint().x) {
                    // Right and down: from the top-left corner's projection to the bottom-right
                    // corner's.
                    if (gradientInfo.getEndPoint().y > gradientInfo.getStartPoint().y) {
                        startX = (wight * (slope * slope) - height * slope) / (slope * slope + 1) / 2;
                        startY = -startX / slope;
                        endX = (wight * 2f + wight * (slope * slope) + height * slope) / (slope * slope + 1) / 2;
                        endY = wight / slope + height - endX / slope;
                    } else {
                        // Right and up: from the bottom-left corner's projection to the top-right
                        // corner's.
                        startX = (wight * (slope * slope) + height * slope) / (slope * slope + 1) / 2;
                        startY = height - startX / slope;
                        endX = (wight * 2f + wight * (slope * slope) - height * slope) / (slope * slope + 1) / 2;
                        endY = (wight - endX) / slope;
                    }
                } else {
                    // Left and down: from the top-right corner's projection to the bottom-left
                    // corner's.
                    if (gradientInfo.getEndPoint().y > gradientInfo.getStartPoint().y) {
                        startX = (wight * 2f + wight * (slope * slope) - height * slope) / (slope * slope + 1) / 2;
                        startY = (wight - startX) / slope;
                        endX = (wight * (slope * slope) + height * slope) / (slope * slope + 1) / 2;
                        endY = height - endX / slope;
                    } else {
                        // Left and up: from the bottom-right corner's projection to the top-left
                        // corner's.
                        startX = (wight * 2f + wight * (slope * slope) + height * slope) / (slope * slope + 1) / 2;
                        startY = wight / slope + height - startX / slope;
                        endX = (wight * (slope * slope) - height * slope) / (slope * slope + 1) / 2;
                        endY = -endX / slope;
                    }
                }

            } else if (slope < 0) {
                // Without the direction fix, only the slope sign matters: a negative slope runs
                // bottom-left to top-right, anything else runs bottom-right to top-left.
                startX = (wight * (slope * slope) + height * slope) / (slope * slope + 1) / 2;
                startY = height - startX / slope;
                endX = (wight * 2f + wight * (slope * slope) - height * slope) / (slope * slope + 1) / 2;
                endY = (wight - endX) / slope;
            } else {
                startX = (wight * 2f + wight * (slope * slope) + height * slope) / (slope * slope + 1) / 2;
                startY = wight / slope + height - startX / slope;
                endX = (wight * (slope * slope) - height * slope) / (slope * slope + 1) / 2;
                endY = -endX / slope;
            }
        } else {
            // Both axes are scaled by the longer edge; for example, 200x100 bounds with end point
            // (1, 1) give (200, 200).
            int maxEdge = Math.max(height, wight);

            startX = maxEdge * gradientInfo.getStartPoint().x;
            startY = maxEdge * gradientInfo.getStartPoint().y;
            endX = maxEdge * gradientInfo.getEndPoint().x;
            endY = maxEdge * gradientInfo.getEndPoint().y;

        }

        Shader shader;
        // With length stops on, positions are rebuilt into a new array; otherwise the raw
        // positions go to LinearGradient unchanged.
        if (MSCRenderConfig.enableGradientLengthStops()) {
            // Stop spreading is turned off when the runtime delegate reports enableBlink.
            boolean needAdjustStopPositions = MSCRenderRealtimeConfig.enableGradientStopExpand();
            if (needAdjustStopPositions &&
                context instanceof ReactContext &&
                ((ReactContext) context).getRuntimeDelegate() != null &&
                ((ReactContext) context).getRuntimeDelegate().enableBlink()) {
                needAdjustStopPositions = false;
            }
            float THRESHOLD = 0f;
            // Spread amount is 0.001 below API 23 and 0.0005 on API 23 to 25; from API 26 it stays
            // 0, which disables spreading.
            if (needAdjustStopPositions) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        THRESHOLD = 0.001f;
                    } else {
                        THRESHOLD = 0.0005f;
                    }
                }
            }
            final float POSITION_THRESHOLD = 0.0001f;

            int count = gradientInfo.getPositions().length;
            float[] positions = new float[count];
            int[] lengthUnits = gradientInfo.getPositionUnits();
            // Unit code 0 marks a length stop. Zero positions and stops with no unit entry pass
            // through as fractions.
            for (int i = 0; i < count; i++) {
                // 长度单位的位置按渐变线长度换算为比例
                if (gradientInfo.getPositions()[i] != 0 &&
                    i < lengthUnits.length &&
                    lengthUnits[i] == 0) {
                    // Length is measured from the gradientInfo points scaled by width and height,
                    // not from the computed endpoints. For example, start (0, 0) and end (0, 1) in
                    // 200-high bounds give 200, so a 50-unit stop becomes 0.25. A zero length
                    // keeps the raw value instead of dividing.
                    float lineLength = (float)Math.sqrt(Math.pow((gradientInfo.getStartPoint().x - gradientInfo.getEndPoint().x) * wight, 2) + Math.pow((gradientInfo.getStartPoint().y - gradientInfo.getEndPoint().y) * height, 2));
                    if (lineLength > 0) {
                        positions[i] = gradientInfo.getPositions()[i] / lineLength;
                    } else {
                        positions[i] = gradientInfo.getPositions()[i];
                    }
                } else {
                    positions[i] = gradientInfo.getPositions()[i];
                }

                if (needAdjustStopPositions &&
                    THRESHOLD > 0f &&
                    i > 0) {
                    // Compares against positions[i-1] after its own adjustment, and colors are
                    // read per stop, so colors must be at least as long as positions. For example,
                    // two stops at 0.5 on API 23 with different colors become 0.4995 and 0.5005,
                    // clamped to [0, 1].
                    boolean needExpend = Math.abs(positions[i] - positions[i - 1]) < POSITION_THRESHOLD;
                    if (needExpend) {
                        needExpend = gradientInfo.getColors()[i] != gradientInfo.getColors()[i - 1];
                    }
                    if (needExpend) {
                        // 位置相同而颜色不同时，将两个位置向两侧略微拉开
                        positions[i - 1] = Math.max(0f, positions[i - 1] - THRESHOLD);
                        positions[i] = Math.min(1f, positions[i] + THRESHOLD);
                    }
                }
            }

            Shader.TileMode TileMode = getTileMode(baseSize, startX, startY, endX, endY);

            // LinearGradient throws if colors and positions differ in length; the draw methods
            // catch and report that.
            shader = new LinearGradient(startX, startY, endX, endY, gradientInfo.getColors(), positions, TileMode);
        } else {

            Shader.TileMode TileMode = getTileMode(baseSize, startX, startY, endX, endY);

            shader = new LinearGradient(startX, startY, endX, endY, gradientInfo.getColors(), gradientInfo.getPositions(), TileMode);
        }

        Paint paint = new Paint();
        paint.setShader(shader);

        return paint;
    }

    /**
     * REPEAT tiles the gradient past its ends, while CLAMP extends the end colors. CLAMP is chosen
     * only for a near-vertical line whose ends lie within 0.1px of baseSize's top and bottom, so a
     * sub-pixel overshoot shows the end color instead of wrapping back to the start color.
     */
    public final Shader.TileMode getTileMode(RectF baseSize, float startX, float startY, float endX, float endY) {
        // 渐变为垂直方向且起止点与区域上下边对齐
        if (MSCRenderRealtimeConfig.enableGradientClampTileMode() &&
            Math.abs(endX - startX) < .1 &&
            Math.abs(baseSize.top - startY) < .1 &&
            Math.abs(baseSize.bottom - endY) < .1)
            return Shader.TileMode.CLAMP;
        return Shader.TileMode.REPEAT;
    }


    @Override
    public final float[] getScaledRadii() {
        float[] radii = super.getScaledRadii();

        if (gradientInfo.isAngle()) {
            return radii;
        }
        Rect rect = getBounds();
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;

        if (width > height) {
            radii[1] = (float) height / width * radii[1];
        } else {
            radii[0] = (float) width / height * radii[0];
        }

        return radii;
    }
}
