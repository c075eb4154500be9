/*
 * Animation state lives in idle, dotIndex and originalText: startLoop posts a PointsLoopTicker
 * built around this view to mHandler after loopDelay milliseconds, and stopLoop removes that post
 * and restores the captured text. PagedItemListFragment drives it through page loads.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * TextView that animates a loading text on a timer. restartLoop() restarts the animation, startLoop()
 * starts it and stopLoop() stops it and restores the text.
 */
public class PointsLoopView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delay in milliseconds before the ticker post, set to 600 by the static initializer.
     */
    public static int loopDelay;
    /**
     * Reset to 0 by each stopLoop.
     */
    public int dotIndex;
    /**
     * True when no loop is running; startLoop acts only while it is true.
     */
    public boolean idle;
    public String originalText;
    /**
     * Created in the constructor; startLoop and stopLoop skip the handler when it is null.
     */
    public Handler mHandler;
    public PointsLoopTicker mLoopTask;

    static {
        PaladinReporter.reportId(9205444145392181678L);
        loopDelay = 600;
    }

    /**
     * Captures the text from attributes and prepares the handler and ticker; getWidth() is still 0
     * before layout, so the width set here is 150 pixels.
     */
    public PointsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 6162117)) {
            this.dotIndex = 0;
            this.idle = true;
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2033805)) {
                this.originalText = getText().toString();
                setWidth(getWidth() + 150);
                this.mHandler = new Handler();
                this.mLoopTask = new PointsLoopTicker(this);
                return;
            }
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2033805);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 6162117);
    }

    public final void restartLoop() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5630275)) {
            // Stops before starting so startLoop() passes its idle check and captures the current
            // text again.
            stopLoop();
            startLoop();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5630275);
    }

    public final void startLoop() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2776148)) {
            if (this.idle) {
                this.idle = false;
                // With no handler, idle still turns false but nothing is posted.
                if (this.mHandler != null) {
                    // Captured at start so stopLoop() can put the text back after the animation.
                    this.originalText = getText().toString();
                    this.mHandler.postDelayed(this.mLoopTask, (long) loopDelay);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2776148);
    }

    /**
     * Restores originalText only if a loop had started; calling it while idle leaves the current
     * text as is.
     */
    public final void stopLoop() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10710532)) {
            if (this.mHandler != null) {
                this.mHandler.removeCallbacks(this.mLoopTask);
            }
            if (!this.idle) {
                setText(this.originalText);
            }
            this.idle = true;
            this.dotIndex = 0;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10710532);
    }
}
