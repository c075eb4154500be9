/*
 * Draws and animates the pull-to-refresh arc. The owning view calls draw from its own drawing,
 * passing the current scrollY and threshold. startRefresh and stopRefresh begin and end a spin
 * that invalidates the refreshing view every 16 ms. onAttach and onDetach resume and pause that
 * spin, so it runs only while a view is set and attached is true.
 */
package com.meituan.msc.mmpviews.refresh;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 下拉刷新头部的加载指示：一段圆弧，拉出时按拉出比例变长，刷新中旋转；refresher-default-style 为 black / white，none 时不画
 */
public class RefreshIndicator {
    /**
     * About one frame at 60 fps.
     */
    private static final long FRAME_MS = 16;

    private String style = "black";
    private boolean attached;
    private View refreshingView;
    private float rotation;
    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            // Checking again here ends the loop once stopRefresh clears the view or onDetach
            // clears attached, even if a post was already queued.
            if (refreshingView != null && attached) {
                // At 12 degrees per 16 ms frame, a full turn takes 30 frames, about half a second.
                rotation = (rotation + 12) % 360;
                refreshingView.invalidate();
                refreshingView.postDelayed(this, FRAME_MS);
            }
        }
    };

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isEnabled() {
        return !"none".equals(style);
    }

    public void onAttach() {
        attached = true;
        if (refreshingView != null) {
            // Removing first keeps repeated onAttach calls from running two spin loops at once.
            refreshingView.removeCallbacks(spin);
            refreshingView.post(spin);
        }
    }

    public void onDetach() {
        attached = false;
        if (refreshingView != null) {
            refreshingView.removeCallbacks(spin);
        }
    }

    public void startRefresh(View view) {
        refreshingView = view;
        // Dropping any pending spin first keeps repeated startRefresh calls on the same view to a
        // single loop.
        view.removeCallbacks(spin);
        if (attached) {
            view.post(spin);
        }
    }

    public void stopRefresh() {
        if (refreshingView != null) {
            refreshingView.removeCallbacks(spin);
        }
        refreshingView = null;
        rotation = 0;
    }

    /** 在拉出的区域（高 -scrollY）中央画指示；threshold 为刷新阈值 */
    public void draw(Canvas canvas, int scrollY, int width, int height, Paint paint, int threshold) {
        // Nothing is drawn when the style is "none" or when the header is not pulled out; scrollY
        // is negative only while pulled.
        if (!isEnabled() || scrollY >= 0) {
            return;
        }
        float shown = -scrollY;
        // The radius is a quarter of the pulled height, capped at a quarter of the threshold. With
        // threshold 200, a pull of 120 gives radius 30, and a pull of 300 gives 50.
        float radius = Math.min(shown, Math.max(threshold, 1)) * 0.25f;
        float cx = width / 2f;
        // cy is in content coordinates: with scrollY −120, cy = −120 + 60 = −60, the middle of the
        // revealed strip above the content top.
        float cy = scrollY + shown / 2f;
        // While refreshing, the arc is a fixed three quarters of a circle turned by rotation.
        // While pulling, it grows toward 270 degrees as the pull nears the threshold; a pull of
        // 100 against a threshold of 200 gives 135 degrees.
        float progress = refreshingView != null ? 0.75f : Math.min(1f, shown / Math.max(threshold, 1)) * 0.75f;
        // The paint belongs to the caller, so its color, style and stroke width are saved here and
        // restored after drawing.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        float oldWidth = paint.getStrokeWidth();
        paint.setColor("white".equals(style) ? Color.WHITE : Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, radius / 4f));
        // Starting at rotation − 90 puts the arc's start at the top when rotation is 0.
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), rotation - 90, 360 * progress, false, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
        paint.setStrokeWidth(oldWidth);
    }
}
