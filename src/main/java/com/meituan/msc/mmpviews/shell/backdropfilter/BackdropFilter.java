/*
 * Produces a blurred image of what lies behind a view. prepare sets the radius and sizes a
 * reusable ARGB bitmap to the view. draw paints the parent into that bitmap while the view is
 * hidden, then blurs it with a two-pass box blur. draw does nothing until prepare has run at least
 * once, and the result stays in the public bitmap field.
 */
package com.meituan.msc.mmpviews.shell.backdropfilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * backdrop-filter: blur()：把视图背后（父视图）的内容画进位图后做盒式模糊（纯 Java 实现）
 */
public class BackdropFilter {
    public Bitmap bitmap;
    private int radius;

    /** 按视图大小准备位图与模糊半径（像素） */
    public void prepare(float blurRadius, View view) {
        // The radius is rounded to whole pixels and clamped at 0; for example 2.6 becomes 3 and -1
        // becomes 0, and a radius of 0 skips the blur.
        radius = Math.max(0, Math.round(blurRadius));
        // Each side is clamped to at least 1, because Bitmap.createBitmap rejects a zero size. The
        // bitmap is only reallocated when the view's size changes.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
    }

    /** 把父视图在该视图位置上的内容画进位图并模糊 */
    public void draw(View view) {
        if (bitmap == null) {
            return;
        }
        // Cleared to transparent so the last frame's pixels do not show where the parent draws
        // nothing.
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // This shift maps the view's top-left in the parent onto the bitmap origin, so only
            // the area behind the view lands in the bitmap.
            canvas.translate(-view.getLeft(), -view.getTop());
            int visibility = view.getVisibility();
            // The view is hidden while the parent draws, so it does not paint itself into its own
            // backdrop. Its earlier visibility is put back right after.
            view.setVisibility(View.INVISIBLE);
            parent.draw(canvas);
            view.setVisibility(visibility);
        }
        // When the parent is not a ViewGroup, the bitmap stays cleared and is still blurred.
        if (radius > 0) {
            boxBlur(bitmap, radius);
        }
    }

    /**
     * The blur is separable: a horizontal pass writes into tmp, then a vertical pass writes back
     * into src. Together they equal a (2r+1)×(2r+1) box average away from the edges.
     */
    private static void boxBlur(Bitmap bmp, int r) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] src = new int[w * h];
        int[] tmp = new int[w * h];
        bmp.getPixels(src, 0, w, 0, 0, w, h);
        pass(src, tmp, w, h, r, true);
        pass(tmp, src, w, h, r, false);
        bmp.setPixels(src, 0, w, 0, 0, w, h);
    }

    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int n = 0;
                // The window is clipped at the edges, and n counts the samples actually taken.
                // With r=2 at i=0, only indices 0..2 are averaged, so n=3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha values of 128 and above from sign-extending.
                    // The long sums cannot overflow for any window length.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel average truncates by integer division; for example 255+254+0 over 3
                // gives 169.
                int v = (int) ((a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n));
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }
}
