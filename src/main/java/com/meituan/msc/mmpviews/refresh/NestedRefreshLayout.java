/*
 * Implements a pull-to-refresh container that moves a header region down as content is dragged
 * past its top, then reports each stage as an event through the React UI manager's event
 * dispatcher. Direct touches flow from onInterceptTouchEvent, which decides when a vertical drag
 * begins, to onTouchEvent, which feeds the cumulative finger distance to movePull and calls settle
 * on release. Nested scrolls from a child flow through onNestedScrollAccepted, onNestedPreScroll
 * and onNestedScroll, which accumulate pullDistance, and onStopNestedScroll, which settles.
 * Whatever this view leaves unconsumed is passed on to its own nested parent. While
 * nestedScrollActive is set, the direct-touch path stands down. OvershootScroller animates the
 * header to its resting offset by reposting itself.
 */
package com.meituan.msc.mmpviews.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.common.utils.ColorUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Subclasses supply the view that is offset, the scrolling target and the offset itself. In this
 * class, a negative getRefScrollY means the header is showing.
 */
public abstract class NestedRefreshLayout extends ShellView implements NestedScrollingParent2, NestedScrollingChild2 {
    /**
     * Used by each PatchProxy check of this class: when PatchProxy.isSupport holds, the method
     * returns PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * initIndicator normalizes this: null becomes "black", and anything other than "black" or
     * "white" becomes "none".
     */
    public String style;
    public boolean refresherEnabled;
    public boolean refreshSupported;
    /**
     * Set by settle or setRefreshing when a refresh starts, and cleared when it ends; while set,
     * movePull shifts offsets up by the threshold so that the header stays open.
     */
    public boolean refreshing;
    /**
     * Created lazily by animateTo and reused; at most one animation runs at a time because
     * animateTo stops the previous one first.
     */
    public OvershootScroller scrollBack;
    public float downY;
    /**
     * Anchor Y for a direct-touch drag, fixed when the drag starts, so that onTouchEvent passes a
     * cumulative distance rather than a per-event delta.
     */
    public float lastY;
    /**
     * Finger distance accumulated from nested scroll deltas; negative means pulled down, because
     * dy is negative when content is dragged downward.
     */
    public float pullDistance;
    /**
     * Scratch array that receives the nested parent's consumption in onNestedPreScroll.
     */
    public int[] consumed;
    /**
     * Set whenever a nested callback moves the header, so onStopNestedScroll knows to call settle.
     */
    public boolean needsSettle;
    public RefreshIndicator indicator;
    public NestedScrollingParentHelper parentHelper;
    public NestedScrollingChildHelper childHelper;
    /**
     * Pull distance in pixels needed to trigger a refresh, and the offset held while refreshing;
     * it defaults to 45 converted by DimensionUtil.toPixel.
     */
    public int refreshThreshold;
    /**
     * A value of 0 skips the header fill in dispatchDraw unless the indicator is active.
     */
    public int backgroundColor;
    /**
     * Locks out interception for the rest of a gesture once its first move beyond touch slop is
     * mostly horizontal; only used when usesPageConfig is set.
     */
    public boolean horizontalDrag;
    /**
     * When set, onStartNestedScroll refuses nested scrolls, and settle also sends the end event
     * when the child is already at its top.
     */
    public boolean refreshFixEnabled;
    public boolean nestedEnabled;
    /**
     * Maps finger distance to header offset and back when limitedScrollEnabled is set; otherwise a
     * fixed 0.5 ratio is used.
     */
    public ElasticScroller elastic;
    public boolean usesPageConfig;
    public float downX;
    public boolean firstMoveCheck;
    /**
     * Selects which values accompany refresh events, for example the threshold versus the live
     * pull distance at start.
     */
    public boolean eventEnabled;
    public boolean limitedScrollEnabled;
    /**
     * True once a direct-touch gesture has been recognized as a downward pull.
     */
    public boolean isDragging;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; while set, onInterceptTouchEvent
     * and onTouchEvent return false.
     */
    public boolean nestedScrollActive;


    /**
     * Receives non-positive offsets from movePull and any offset the animation computes; 0 means
     * the header is hidden.
     */
    public abstract void setDragOffset(int offset);

    /**
     * Read back after setDragOffset; negative values mean the header is showing by that many
     * pixels.
     */
    public abstract int getRefScrollY();

    /**
     * When this returns null, animation, drawing, indicator setup and external triggering all do
     * nothing.
     */
    public abstract View getDragView();

    /**
     * Used for the can-scroll-up test, for the nested-scrolling check and as the event's source
     * view.
     */
    public abstract View getTargetView();

    private int getRefreshThreshold() {
        return this.refreshThreshold;
    }

    public final boolean isRefreshEnabled() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6738106)
                ? (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6738106)
                : this.refreshSupported && this.refresherEnabled;
    }

    /**
     * The indicator is used only when the global render config allows it, it has been created by
     * initIndicator and it reports itself enabled.
     */
    public final boolean isIndicatorActive() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8360516) ? (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8360516) : MSCRenderConfig.enableRefreshIndicator() && this.indicator != null && this.indicator.isEnabled();
    }

    /**
     * Builds an event from the delegate's react tag, the target view, a stage code and a value,
     * and dispatches it. Codes used here are 1 while moving, 2 on start, 3 on end and 4 when a
     * short pull is released.
     */
    public final void sendRefreshEvent(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, 15721277)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, 15721277);
            return;
        }
        ReactContext reactContext = (ReactContext) getContext();
        int x = getDelegate().getReactTag();
        reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(RefreshEventBuilder.create(x, getTargetView(), i, i2, this.eventEnabled));
    }

    /**
     * With eventEnabled the reported value is the threshold; otherwise it is the current pull
     * depth, for example 60 when getRefScrollY is -60.
     */
    private void notifyRefreshStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3591284)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3591284);
            return;
        }
        if (this.eventEnabled) {
            sendRefreshEvent(2, getRefreshThreshold());
        } else {
            sendRefreshEvent(2, -getRefScrollY());
        }
        if (isIndicatorActive()) {
            this.indicator.startRefresh(this);
        }
    }

    /**
     * The value is 0 with eventEnabled, and otherwise the threshold, the mirror of
     * notifyRefreshStart.
     */
    private void notifyRefreshEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8631263)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8631263);
            return;
        }
        if (this.eventEnabled) {
            sendRefreshEvent(3, 0);
        } else {
            sendRefreshEvent(3, getRefreshThreshold());
        }
        if (isIndicatorActive()) {
            this.indicator.stopRefresh();
        }
    }

    /**
     * Animates the header offset from its current value to the target, which is either 0 or minus
     * the threshold in this class.
     */
    private void animateTo(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 7504381)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 7504381);
            return;
        }
        // Stops any animation in flight inline by clearing its state and removing its pending
        // callback, so that two runnables never write offsets at once.
        if (this.scrollBack != null) {
            OvershootScroller scrollBack = this.scrollBack;
            if (PatchProxy.isSupport(new Object[0], scrollBack, scrollBack.changeQuickRedirect, 5187234)) {
                PatchProxy.accessDispatch(new Object[0], scrollBack, scrollBack.changeQuickRedirect, 5187234);
            } else {
                scrollBack.running = false;
                scrollBack.startTime = -1L;
                scrollBack.currentScroll = -1;
                removeCallbacks(scrollBack);
            }
        }
        // Nothing starts when there is no drag view or the offset already equals the target.
        if (getDragView() == null || getRefScrollY() == i) {
            return;
        }
        if (this.scrollBack == null) {
            this.scrollBack = new OvershootScroller();
        }
        this.scrollBack.startScroll = getRefScrollY();
        this.scrollBack.targetScroll = i;
        OvershootScroller scroller = this.scrollBack;
        if (PatchProxy.isSupport(new Object[0], scroller, scroller.changeQuickRedirect, 5361037)) {
            PatchProxy.accessDispatch(new Object[0], scroller, scroller.changeQuickRedirect, 5361037);
        } else {
            scroller.startTime = System.currentTimeMillis();
            scroller.running = true;
            postDelayed(scroller, 10L);
        }
    }

    /**
     * Acts only on a real change: a start animates to minus the threshold and a stop animates to
     * 0, each followed by its event. The flag is updated last.
     */
    private void setRefreshing(boolean z) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13407567)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13407567);
            return;
        }
        if (z != this.refreshing) {
            if (z) {
                animateTo(Math.round(-getRefreshThreshold()));
                notifyRefreshStart();
            } else {
                animateTo(0);
                notifyRefreshEnd();
            }
            this.refreshing = z;
        }
    }

    // Maps the current scroll offset back to the drag distance that produced it.
    private int getDragScrollY() {
        // Example without limited scroll: an offset of -45 maps back to a drag distance of -90,
        // the inverse of movePull's 0.5 ratio.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2953670) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2953670)).intValue() : this.limitedScrollEnabled ? Math.round(this.elastic.toDragDistance(getRefScrollY())) : Math.round(getRefScrollY() / 0.5f);
    }

    /**
     * Returns true when there is no target, which blocks pulls from starting.
     */
    private boolean canChildScrollUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12026046)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12026046)).booleanValue();
        }
        View targetView = getTargetView();
        if (targetView != null) {
            return targetView.canScrollVertically(-1);
        }
        // A missing target counts as scrollable, so no pull begins.
        return true;
    }

    /**
     * f is the signed finger distance, where negative means downward. z marks input already
     * expressed relative to the open header, as from the refreshing branch of onNestedPreScroll,
     * so the threshold is not subtracted again.
     */
    public final void movePull(float f, boolean z) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(f), Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16522148)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(f), Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16522148);
            return;
        }
        // Without limited scroll a finger distance of -100 gives an offset of -50.
        int round = this.limitedScrollEnabled ? Math.round(this.elastic.toScrollOffset(f)) : Math.round(f * 0.5f);
        // While refreshing the header rests at minus the threshold, so a further pull adds to it.
        // With a threshold of 90 and f of -100, the offset becomes -140.
        if (this.refreshing && !z) {
            round -= getRefreshThreshold();
        }
        // Offsets are clamped to at most 0, so pushing content up never moves the header above its
        // hidden position.
        if (round <= 0) {
            setDragOffset(round);
        } else {
            setDragOffset(0);
        }
        // When eventEnabled is off, move events are suppressed during a refresh.
        if (this.eventEnabled || !this.refreshing) {
            sendRefreshEvent(1, -round);
        }
    }

    /**
     * Decides the resting state after a pull ends, using only the current offset.
     */
    public final void settle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16156101)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16156101);
            return;
        }
        int refScrollY = getRefScrollY();
        // The header is pulled past the threshold, for example offset -100 with threshold 90: it
        // snaps to -90 and starts refreshing if it was not already.
        if (getRefreshThreshold() + refScrollY < 0) {
            animateTo(Math.round(-getRefreshThreshold()));
            if (!this.refreshing) {
                notifyRefreshStart();
            }
            this.refreshing = true;
            return;
        }
        // The header is already hidden, so no animation is needed; only pending end notifications
        // are sent.
        if (refScrollY >= 0) {
            if (this.refreshing || (this.refreshFixEnabled && !canChildScrollUp())) {
                notifyRefreshEnd();
            }
            this.refreshing = false;
            return;
        }
        // This covers a partial pull between minus the threshold and 0: the header returns to 0
        // and either ends the refresh or reports event 4 with the offset at release.
        animateTo(0);
        if (this.refreshing) {
            notifyRefreshEnd();
        } else {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13191947)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13191947);
            } else if (this.eventEnabled) {
                sendRefreshEvent(4, 0);
            } else {
                sendRefreshEvent(4, -getRefScrollY());
            }
        }
        this.refreshing = false;
    }

    /**
     * Values are set in this order because the elastic scroller is built from refreshThreshold and
     * both nested helpers must exist before setNestedScrollingEnabled is called.
     */
    public NestedRefreshLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6567630)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6567630);
            return;
        }
        this.refresherEnabled = false;
        this.refreshSupported = false;
        this.scrollBack = null;
        this.consumed = new int[2];
        // The default threshold is computed from 45 by DimensionUtil.toPixel.
        this.refreshThreshold = (int) DimensionUtil.toPixel(45.0f);
        this.backgroundColor = 0;
        this.horizontalDrag = false;
        this.refreshFixEnabled = false;
        this.nestedEnabled = true;
        this.firstMoveCheck = false;
        this.downX = 0.0f;
        // The elastic scroller starts with the threshold and twice the threshold; onLayout later
        // replaces both limits when limited scroll is on.
        this.elastic = new ElasticScroller(this.refreshThreshold, 2.0f * this.refreshThreshold);
        // Feature flags are read only when the context is a ReactContext; otherwise they keep
        // their defaults.
        if (context instanceof ReactContext) {
            ReactContext reactContext = (ReactContext) context;
            this.eventEnabled = MSCRenderPageConfig.isFeatureEnabled(reactContext, "RefreshEvent");
            this.refreshFixEnabled = reactContext.getRuntimeDelegate().enableRefreshFix();
            this.limitedScrollEnabled = reactContext.getRuntimeDelegate().enableLimitedRefreshScroll();
            this.usesPageConfig = MSCRenderPageConfig.isFeatureEnabled(reactContext, RefreshPageKeys.CONFIG_KEY);
        }
        this.parentHelper = new NestedScrollingParentHelper(this);
        this.childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public final void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14965717)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14965717);
            return;
        }
        super.onAttachedToWindow();
        if (isIndicatorActive()) {
            this.indicator.onAttach();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15108000)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15108000);
            return;
        }
        super.onDetachedFromWindow();
        if (isIndicatorActive()) {
            this.indicator.onDetach();
        }
    }

    /**
     * Requires refresherEnabled and a drag view. It creates the indicator once and reapplies the
     * normalized style on each call.
     */
    public final void initIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7713333)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7713333);
            return;
        }
        if (!this.refresherEnabled || getDragView() == null) {
            return;
        }
        if (this.style == null) {
            this.style = "black";
        } else if (!this.style.equals("black") && !this.style.equals("white")) {
            this.style = "none";
        }
        if (this.indicator == null) {
            this.indicator = new RefreshIndicator();
        }
        this.indicator.setStyle(this.style);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}, this, changeQuickRedirect, 2487453)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}, this, changeQuickRedirect, 2487453);
            return;
        }
        super.onLayout(z, i, i2, i3, i4);
        // Recomputes the elastic limits from the laid-out height. At a height of 1000 with a
        // threshold of 90, max offset is min(1000, max(90, 300)) = 300; at a height of 200 it is
        // min(200, max(90, 60)) = 90.
        if (this.limitedScrollEnabled) {
            this.elastic.setThreshold(this.refreshThreshold);
            this.elastic.setMaxOffset(Math.min(i4 - i2, Math.max(this.refreshThreshold, (i4 - i2) * 0.3f)));
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 536590)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 536590)).booleanValue();
        }
        // Without the page config, the horizontal-lock bookkeeping is skipped entirely.
        if (!this.usesPageConfig) {
            return super.dispatchTouchEvent(motionEvent);
        }
        // On up or cancel the lock is cleared before dispatching, so the ending event itself is
        // intercepted normally. The check is armed only after the down has been dispatched.
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.horizontalDrag = false;
            this.firstMoveCheck = false;
        }
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.firstMoveCheck = true;
        }
        return dispatchTouchEvent;
    }

    @Override
    public final boolean onStartNestedScroll(View view, View view2, int i) {
        // These callbacks are forwarded as touch-type nested scrolls.
        return PatchProxy.isSupport(new Object[]{view, view2, Integer.valueOf(i)}, this, changeQuickRedirect, 13365971) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, view2, Integer.valueOf(i)}, this, changeQuickRedirect, 13365971)).booleanValue() : onStartNestedScroll(view, view2, i, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final void onNestedScrollAccepted(View view, View view2, int i) {
        if (PatchProxy.isSupport(new Object[]{view, view2, Integer.valueOf(i)}, this, changeQuickRedirect, 12948990)) {
            PatchProxy.accessDispatch(new Object[]{view, view2, Integer.valueOf(i)}, this, changeQuickRedirect, 12948990);
        } else {
            onNestedScrollAccepted(view, view2, i, ViewCompat.TYPE_TOUCH);
        }
    }

    @Override
    public final void onStopNestedScroll(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3518981)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3518981);
        } else {
            onStopNestedScroll(view, ViewCompat.TYPE_TOUCH);
        }
    }

    @Override
    public final void onNestedScroll(View view, int i, int i2, int i3, int i4) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}, this, changeQuickRedirect, 5167340)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}, this, changeQuickRedirect, 5167340);
        } else {
            onNestedScroll(view, i, i2, i3, i4, ViewCompat.TYPE_TOUCH);
        }
    }

    @Override
    public final void onNestedPreScroll(View view, int i, int i2, int[] iArr) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(i), Integer.valueOf(i2), iArr}, this, changeQuickRedirect, 10706969)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(i), Integer.valueOf(i2), iArr}, this, changeQuickRedirect, 10706969);
        } else {
            onNestedPreScroll(view, i, i2, iArr, ViewCompat.TYPE_TOUCH);
        }
    }

    @Override
    public final boolean onNestedPreFling(View view, float f, float f2) {
        if (PatchProxy.isSupport(new Object[]{view, Float.valueOf(f), Float.valueOf(f2)}, this, changeQuickRedirect, 1742952)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, Float.valueOf(f), Float.valueOf(f2)}, this, changeQuickRedirect, 1742952)).booleanValue();
        }
        // Swallow flings while the refresh header is pulled out.
        if (getDragView() != null && getRefScrollY() < 0) {
            return true;
        }
        return super.onNestedPreFling(view, f, f2);
    }

    /**
     * The constructor calls this, so childHelper must already be assigned at that point.
     */
    @Override
    public void setNestedScrollingEnabled(boolean z) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7433869)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7433869);
        } else {
            this.childHelper.setNestedScrollingEnabled(z);
        }
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2982126) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2982126)).booleanValue() : this.childHelper.isNestedScrollingEnabled();
    }

    /**
     * Reports the axes recorded by parentHelper when a nested scroll was accepted.
     */
    @Override
    public int getNestedScrollAxes() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16024154) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16024154)).intValue() : this.parentHelper.getNestedScrollAxes();
    }

    public void setSupoortRefresh(boolean z) {
        this.refreshSupported = z;
    }

    public void setRefresherEnable(boolean z) {
        this.refresherEnabled = z;
    }

    public void setRefresherDefaultStyle(String str) {
        this.style = str;
    }

    /**
     * nestedEnabled controls the parent role in onStartNestedScroll, while the helper flag
     * controls this view acting as a nested child.
     */
    public void setEnableNested(boolean z) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15746437)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15746437);
            return;
        }
        this.nestedEnabled = z;
        setNestedScrollingEnabled(z);
    }

    /**
     * The fraction is truncated. The elastic scroller picks up the new value only at the next
     * onLayout.
     */
    public void setRefresherThreshold(double d) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(d)}, this, changeQuickRedirect, 15016687)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(d)}, this, changeQuickRedirect, 15016687);
        } else {
            this.refreshThreshold = (int) d;
        }
    }

    public void setRefresherBackground(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 5893328)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 5893328);
        } else {
            this.backgroundColor = ColorUtils.parseColor(str);
        }
    }

    /**
     * An external start or stop goes through setRefreshing, but only when refresh is enabled and a
     * drag view exists.
     */
    public void setRefresherTriggered(boolean z) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11112810)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11112810);
        } else if (getDragView() != null && this.refresherEnabled) {
            setRefreshing(z);
        }
    }

    /**
     * Paints the exposed header area before the children, so that content drawn by the children
     * stays on top.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 1152068)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 1152068);
            return;
        }
        View dragView = getDragView();
        if (dragView != null && getRefScrollY() < 0 && (this.backgroundColor != 0 || isIndicatorActive())) {
            // The rectangle spans the drag view's width and extends down from its top by the pull
            // depth; an offset of -60 gives a 60-pixel-high strip.
            Rect rect = new Rect(dragView.getLeft(), dragView.getTop(), dragView.getRight(), dragView.getTop() + (-getRefScrollY()));
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(this.backgroundColor);
            canvas.drawRect(rect, paint);
            if (isIndicatorActive()) {
                this.indicator.draw(canvas, getRefScrollY(), getWidth(), rect.height(), paint, getRefreshThreshold());
            }
        }
        super.dispatchDraw(canvas);
    }

    /**
     * When refresh is enabled on a target without nested scrolling, a child's disallow request is
     * dropped so that this view can still intercept the downward pull.
     */
    @Override
    public final void requestDisallowInterceptTouchEvent(boolean z) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11696352)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11696352);
        } else if (!isRefreshEnabled() || getTargetView() == null || ViewCompat.isNestedScrollingEnabled(getTargetView())) {
            super.requestDisallowInterceptTouchEvent(z);
        }
    }

    /**
     * Returns true to take the gesture once a downward pull starts at the child's top, or whenever
     * a refresh is running.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 13520717)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 13520717)).booleanValue();
        }
        // A gesture already locked as horizontal is never intercepted.
        if (this.usesPageConfig && this.horizontalDrag) {
            return false;
        }
        if (isRefreshEnabled() && !this.nestedScrollActive) {
            // While refreshing, the gesture is left to the children when ViewCompat.isNestedScrollingEnabled(target)
            // holds.
            if (!this.refreshing || getTargetView() == null || !ViewCompat.isNestedScrollingEnabled(getTargetView())) {
                switch (motionEvent.getActionMasked()) {
                    // The down event resets drag state and records the origin for the slop tests
                    // below.
                    case MotionEvent.ACTION_DOWN:
                        this.isDragging = false;
                        this.downY = motionEvent.getY();
                        this.downX = motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // isDragging is cleared first, so the result here is just refreshing.
                        this.isDragging = false;
                        return this.isDragging || this.refreshing;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // Other actions, such as extra pointers, report the current state without
                    // recomputing it.
                    default:
                        return this.isDragging || this.refreshing;
                }
                float y = motionEvent.getY() - this.downY;
                float x = motionEvent.getX() - this.downX;
                float scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Only the first move beyond slop is classified; a tie between the vertical and
                // horizontal distance counts as horizontal.
                if (this.usesPageConfig) {
                    float sqrt = (float) Math.sqrt((x * x) + (y * y));
                    if (this.firstMoveCheck && sqrt > scaledTouchSlop) {
                        this.firstMoveCheck = false;
                        if (Math.abs(y) <= Math.abs(x)) {
                            this.horizontalDrag = true;
                            return false;
                        }
                    }
                }
                // A drag begins only when the finger has moved down past slop and the child cannot
                // scroll further up; lastY is anchored once, at that first qualifying move.
                if (Math.abs(y) > scaledTouchSlop && y >= 1.0f && !canChildScrollUp()) {
                    if (!this.isDragging) {
                        this.lastY = motionEvent.getY();
                    }
                    this.isDragging = true;
                }
                return this.isDragging || this.refreshing;
            }
            return false;
        }
        return false;
    }

    /**
     * Once a drag or refresh owns the gesture, all events are consumed here and converted into
     * header offsets.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 13108025)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 13108025)).booleanValue();
        }
        if (isRefreshEnabled() && !this.nestedScrollActive) {
            if (!this.refreshing || getTargetView() == null || !ViewCompat.isNestedScrollingEnabled(getTargetView())) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        this.lastY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.isDragging) {
                            this.isDragging = false;
                            settle();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = motionEvent.getY();
                        if (this.isDragging || this.refreshing) {
                            // lastY is fixed, so the distance is cumulative. With lastY 300 and y
                            // 400, f is -100 and the header moves to -50 without limited scroll.
                            movePull(this.lastY - y, false);
                            this.isDragging = true;
                        }
                        break;
                }
                // Every event is claimed while the direct-touch path is active, so the down event
                // also keeps later events coming here.
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull View view, @NonNull View view2, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{view, view2, Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, 15670430)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, view2, Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, 15670430)).booleanValue();
        }
        // setEnableNested(false) turns off the parent role without checking anything else.
        if (!this.nestedEnabled) {
            return false;
        }
        // A nested gesture is accepted only when nesting and refresh are on, the refresh fix is
        // off, the type is touch, and the axes include vertical.
        return !this.refreshFixEnabled && isRefreshEnabled() && i2 == ViewCompat.TYPE_TOUCH && (i & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Begins a nested gesture: it forwards the start to this view's own parent on the vertical
     * axis and resets the pull accumulated by the previous gesture.
     */
    @Override
    public final void onNestedScrollAccepted(@NonNull View view, @NonNull View view2, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{view, view2, Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, 2018208)) {
            PatchProxy.accessDispatch(new Object[]{view, view2, Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, 2018208);
            return;
        }
        this.parentHelper.onNestedScrollAccepted(view, view2, i, i2);
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(2), Integer.valueOf(i2)}, this, changeQuickRedirect, 2219448)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(2), Integer.valueOf(i2)}, this, changeQuickRedirect, 2219448);
        } else {
            this.childHelper.startNestedScroll(2, i2);
        }
        this.pullDistance = 0.0f;
        this.needsSettle = false;
        // Suppresses the direct-touch path until onStopNestedScroll.
        this.nestedScrollActive = true;
    }

    /**
     * Ends the nested gesture upward first, then settles only if a nested callback actually moved
     * the header.
     */
    @Override
    public final void onStopNestedScroll(@NonNull View view, int i) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(i)}, this, changeQuickRedirect, 7983706)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(i)}, this, changeQuickRedirect, 7983706);
            return;
        }
        this.parentHelper.onStopNestedScroll(view, i);
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 1339017)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 1339017);
        } else {
            this.childHelper.stopNestedScroll(i);
        }
        this.nestedScrollActive = false;
        if (this.needsSettle) {
            settle();
            this.pullDistance = 0.0f;
            this.needsSettle = false;
        }
    }

    /**
     * Touch-type pre-scrolls let this view consume dy to close an open pull before the child
     * scrolls; the remainder goes to the nested parent, and other types are forwarded unchanged.
     */
    @Override
    public final void onNestedPreScroll(@NonNull View view, int i, int i2, @NonNull int[] iArr, int i3) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(i), Integer.valueOf(i2), iArr, Integer.valueOf(i3)}, this, changeQuickRedirect, 11311834)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(i), Integer.valueOf(i2), iArr, Integer.valueOf(i3)}, this, changeQuickRedirect, 11311834);
            return;
        }
        if (i3 == 0) {
            // Content moves up while pulled down. With pullDistance -40 and dy 60, 40 is consumed
            // and the pull resets to 0; with dy 10, pullDistance becomes -30 and 10 is consumed.
            if (i2 > 0 && this.pullDistance < 0.0f) {
                if (i2 > (-this.pullDistance)) {
                    iArr[1] = -((int) this.pullDistance);
                    this.pullDistance = 0.0f;
                } else {
                    this.pullDistance += i2;
                    iArr[1] = i2;
                }
                this.needsSettle = true;
                movePull(this.pullDistance, false);
            } else if (i2 < 0 && this.pullDistance > 0.0f) {
                if (i2 < (-this.pullDistance)) {
                    iArr[1] = -((int) this.pullDistance);
                    this.pullDistance = 0.0f;
                } else {
                    this.pullDistance += i2;
                    iArr[1] = i2;
                }
                this.needsSettle = true;
                movePull(this.pullDistance, false);
            } else if (i2 > 0 && this.refreshing && isPullingDown()) {
                int dragScrollY = getDragScrollY();
                int i4 = dragScrollY + i2;
                if (i2 > (-dragScrollY)) {
                    i4 = 0;
                    iArr[1] = -dragScrollY;
                } else {
                    iArr[1] = i2;
                }
                this.needsSettle = true;
                movePull(i4, true);
            }
            // The parent receives only what is left after this view's consumption, and its share
            // is added into iArr.
            int[] iArr2 = this.consumed;
            if (dispatchNestedScrollDelta(i - iArr[0], i2 - iArr[1], iArr2, null, i3)) {
                iArr[0] = iArr[0] + iArr2[0];
                iArr[1] = iArr[1] + iArr2[1];
                return;
            }
            return;
        }
        dispatchNestedScrollDelta(i, i2, iArr, null, i3);
    }

    /**
     * Touch-type leftovers extend the pull instead of being passed up; other types go to the
     * nested parent.
     */
    @Override
    public final void onNestedScroll(@NonNull View view, int i, int i2, int i3, int i4, int i5) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5)}, this, changeQuickRedirect, 2912909)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5)}, this, changeQuickRedirect, 2912909);
            return;
        }
        if (i5 == 0) {
            // Unconsumed downward scroll at the child's top grows the pull, for example
            // pullDistance -20 plus -15 gives -35.
            if (i4 < 0 && !canChildScrollUp()) {
                this.pullDistance += i4;
                this.needsSettle = true;
                movePull(this.pullDistance, false);
                return;
            } else if (this.refreshing && i4 > 0 && isPullingDown()) {
                this.pullDistance += i4;
                this.needsSettle = true;
                movePull(this.pullDistance, false);
                return;
            } else {
                return;
            }
        }
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), null, Integer.valueOf(i5)}, this, changeQuickRedirect, 195459)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), null, Integer.valueOf(i5)}, this, changeQuickRedirect, 195459);
        } else {
            this.childHelper.dispatchNestedScroll(i, i2, i3, i4, null, i5);
        }
    }

    /**
     * True whenever the header is showing at all, not only during an active drag.
     */
    public final boolean isPullingDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5889105)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5889105)).booleanValue();
        }
        return getRefScrollY() < 0;
    }

    // Forwards a nested pre-scroll to the parent; the second array argument is not passed on.
    public final boolean dispatchNestedScrollDelta(int i, int i2, @Nullable int[] iArr, @Nullable int[] iArr2, int i3) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), iArr, null, Integer.valueOf(i3)}, this, changeQuickRedirect, 6266253)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), iArr, null, Integer.valueOf(i3)}, this, changeQuickRedirect, 6266253)).booleanValue();
        }
        return this.childHelper.dispatchNestedPreScroll(i, i2, iArr, null, i3);
    }

    /**
     * A self-reposting runnable that writes interpolated offsets every 10 ms until it reaches the
     * target or is stopped.
     */
    public final class OvershootScroller implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;
        public OvershootInterpolator interpolator;
        public int startScroll;
        public int targetScroll;
        public long startTime;
        public int currentScroll;
        public boolean running;

        public OvershootScroller() {
            if (PatchProxy.isSupport(new Object[]{NestedRefreshLayout.this}, this, changeQuickRedirect, 7165542)) {
                PatchProxy.accessDispatch(new Object[]{NestedRefreshLayout.this}, this, changeQuickRedirect, 7165542);
                return;
            }
            // running starts true, but animateTo resets the fields and sets running again before
            // each post.
            this.running = true;
            this.startTime = -1L;
            this.currentScroll = -1;
            this.interpolator = new OvershootInterpolator(2.0f);
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16319239)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16319239);
                return;
            }
            // Animation progress over 300 ms, scaled to 0..1000.
            float interpolation = this.interpolator.getInterpolation(Math.max(Math.min((System.currentTimeMillis() - this.startTime) * 1000L / 300L, 1000L), 0L) / 1000.0f);
            // Example: start -90 and target 0 give a span of -90. At full progress the
            // interpolation is 1, so the offset is -90 - (-90) = 0.
            int i = this.startScroll - this.targetScroll;
            int round = this.startScroll - Math.round(interpolation * i);
            this.currentScroll = round;
            NestedRefreshLayout.this.setDragOffset(round);
            // The loop stops after the first frame whose offset equals the target, or once running
            // has been cleared.
            if (!this.running || this.targetScroll == this.currentScroll) {
                return;
            }
            NestedRefreshLayout.this.postDelayed(this, 10L);
        }
    }

    /**
     * These child-side calls delegate directly to childHelper, the same helper that carries the
     * deltas forwarded by the nested callbacks above.
     */
    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }
}
