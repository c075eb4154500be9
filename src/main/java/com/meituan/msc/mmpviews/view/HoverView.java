/*
 * Applies a hover class to a view while it is pressed by pushing a "class" prop to its shadow
 * node, then restores the base class names after release. Touch events reach handleHoverEvent in
 * two ways: from dispatchHoverEvent, which visits the target and its HoverView ancestors until one
 * stops propagation, and from the view's own touch callbacks for non-down actions. A dispatched
 * down posts startTask after hoverStartTime to send hoverClassWithPrefix; up or cancel posts
 * stopTask after the stay delay, and stopTask reverts through triggerHover by sending
 * cssClassNames. Leaving the slop, or a second pointer, reverts at once. HoverState flags, each
 * locked on their own monitor, link the two tasks and the setters.
 */
package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.rlist.RListUIImplementation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public abstract class HoverView extends ShellView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delay in ms between a dispatched ACTION_DOWN and applying the hover class; the setter clamps
     * it at 0, and the default is 50.
     */
    public int hoverStartTime;
    /**
     * How long in ms the hover class stays after ACTION_UP or ACTION_CANCEL; the default is 400,
     * clamped at 0. handleHoverEvent adds any unused part of hoverStartTime to it.
     */
    public int hoverStayTime;

    /**
     * Created lazily by scheduleStartTask and reused for each press; it is posted with isStopping
     * set, so running it applies hoverClassWithPrefix.
     */
    public HoverTask startTask;
    /**
     * Created lazily by scheduleStopTask; it is posted with isStopping cleared, so running it
     * restores cssClassNames.
     */
    public HoverTask stopTask;

    /**
     * Raw touch position of the last ACTION_DOWN, converted to dp; isMovedBeyondSlop measures
     * later moves from here.
     */
    public float downX;
    public float downY;
    /**
     * Wall-clock ms of the last ACTION_DOWN, used to lengthen the stay delay when a press is
     * released before hoverStartTime has passed.
     */
    public long downTime;
    /**
     * Prepended to every token of hoverClass; setCssPrefix ignores null.
     */
    public String cssPrefix;
    /**
     * Base class names, sent back by triggerHover to remove the hover look.
     */
    public String cssClassNames;
    public String hoverClass;
    /**
     * Full class string sent while hovering: cssClassNames, a space, then the prefixed hover
     * tokens. It is left unchanged while hoverClass is empty.
     */
    public String hoverClassWithPrefix;
    /**
     * Stays false until setHoverClass receives a class other than null or none on a page where
     * hover class is enabled; while false, handleHoverEvent and the touch overrides skip all hover
     * work.
     */
    public boolean hoverEnabled;
    /**
     * Set from the RN_ANR_OPTIMIZE page feature. It changes how the stop task waits for the start,
     * and it lets ACTION_UP skip scheduling a stop when no hover is pending.
     */
    public boolean deferHover;
    /**
     * When true, dispatchHoverEvent stops feeding the event to ancestors after this view.
     */
    public boolean stopPropagation;

    /**
     * Bit flags shared by the touch handlers and the posted tasks; see HoverState.
     */
    public HoverState hoverState;

    public HoverView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the replacement runs instead
        // and none of the defaults below are set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12787087)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12787087);
            return;
        }
        cssPrefix = "";
        cssClassNames = "";
        hoverClass = "";
        hoverClassWithPrefix = "";
        hoverEnabled = false;
        stopPropagation = false;
        hoverState = new HoverState();
        // The defaults go through the setters, so the clamping rules apply to them too.
        setHoverStartTime(50);
        setHoverStayTime(400);

        if (context instanceof ReactContext) {
            deferHover = MSCRenderPageConfig.isFeatureEnabled((ReactContext) context, MSCRenderPageConfig.RN_ANR_OPTIMIZE);
        } else {
            deferHover = false;
        }
    }

    // Collects the view and its HoverView ancestors on the native modules thread, then feeds
    // the event to them on the UI thread until one of them stops propagation.
    public static void dispatchHoverEvent(final View targetView, final MotionEvent event) {
        Object[] objArr = {targetView, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4525429)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4525429);
            return;
        }
        // Nothing is dispatched without a view, an event, or a ReactContext, because both queue
        // threads come from that context.
        if (targetView == null || event == null) return;
        if (!(targetView.getContext() instanceof ReactContext)) return;
        final ReactContext reactContext = (ReactContext) targetView.getContext();
        // A copy is taken because the caller's event may be recycled before the queued work runs;
        // the copy is recycled once the UI-thread loop ends.
        final MotionEvent eventCopy = MotionEvent.obtain(event);
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                View view = targetView;
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                final LinkedList<HoverView> linkedList;
                if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7943503)) {
                    linkedList = (LinkedList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7943503);
                } else {
                    // The list holds the target first, then its HoverView ancestors nearest first,
                    // which is the order the UI-thread loop polls them in.
                    LinkedList<HoverView> collected = new LinkedList<>();
                    if (view != null) {
                        if (view instanceof HoverView) {
                            collected.add((HoverView) view);
                        }
                        if (view.getContext() instanceof ReactContext) {
                            ReactContext context = (ReactContext) view.getContext();
                            // Ancestors come from the shadow tree rather than Android view
                            // parents: the target's shadow node is found by its view id, and its
                            // parents are walked, resolving a view at each step. With no shadow
                            // node, only the target itself can be in the list.
                            ShadowNode shadowNode = context.getUIManagerModule().getUIImplementation().resolveShadowNode(view.getId());
                            if (shadowNode != null) {
                                ShadowNode parent = shadowNode.getParent();
                                while (parent != null && view != null) {
                                    view = context.getUIManagerModule().getUIImplementation().resolveView(parent.getNodeCount());
                                    if (view instanceof HoverView) {
                                        collected.add((HoverView) view);
                                    }
                                    parent = parent.getParent();
                                }
                            }
                        }
                    }
                    linkedList = collected;
                }
                // handleHoverEvent then runs on the UI thread for each collected view, using the
                // list built on the native modules thread.
                reactContext.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        Object[] objArr = {linkedList, eventCopy};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5447411)) {
                            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5447411);
                        } else if (linkedList != null && !linkedList.isEmpty()) {
                            // The head is handled unconditionally with fromDispatch true, so only
                            // this path can schedule the start task on ACTION_DOWN. For example,
                            // the list A, B, C with B.stopPropagation true handles A and B, and
                            // never reaches C.
                            HoverView hoverView = linkedList.poll();
                            if (hoverView != null) {
                                hoverView.handleHoverEvent(eventCopy, true);
                                HoverView hoverView2 = linkedList.poll();
                                boolean stop = hoverView.stopPropagation;
                                while (!stop && hoverView2 != null) {
                                    hoverView2.handleHoverEvent(eventCopy, true);
                                    stop = hoverView2.stopPropagation;
                                    if (stop) {
                                        break;
                                    }
                                    hoverView2 = linkedList.poll();
                                }
                            }
                        }
                        // Recycled on every path, including an empty list.
                        eventCopy.recycle();
                    }
                });
            }
        });
    }

    /**
     * Reverts the hover look. Only when the class is marked applied (start pending) does it clear
     * that bit and send the plain cssClassNames, so calling it twice, or before any apply, sends
     * nothing.
     */
    public final void triggerHover() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7938902)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7938902);
        } else if (hoverState.isStartPending()) {
            hoverState.setStartPending(false);
            sendClassToUi(cssClassNames);
        }
    }

    /**
     * Posts startTask after delay ms, first cancelling a start that is still scheduled, so at most
     * one start post is queued per view.
     */
    public final void scheduleStartTask(long delay) {
        Object[] objArr = {new Long(delay)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15949922)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15949922);
            return;
        }
        if (this.startTask == null) {
            this.startTask = new HoverTask();
        }
        boolean startScheduled = false;
        HoverState state = this.hoverState;
        // Reads bit 2 (start scheduled) directly under the HoverState lock, the same bit that
        // setStartScheduled sets.
        synchronized (state) {
            if ((state.flags & 2) > 0) {
                startScheduled = true;
            }
        }
        if (startScheduled) {
            cancelStartTask();
        }
        hoverState.setStartScheduled(true);
        HoverTask hoverTask = this.startTask;
        // isStopping true makes HoverTask.run take the apply branch.
        hoverTask.isStopping = true;
        postDelayed(hoverTask, delay);
    }

    /**
     * Removing the callback and clearing the scheduled bit together keeps isHoverPending from
     * reporting a start that will no longer run. It does nothing before startTask exists.
     */
    public final void cancelStartTask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15787061)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15787061);
        } else if (this.startTask != null) {
            removeCallbacks(this.startTask);
            hoverState.setStartScheduled(false);
        }
    }

    /**
     * Follows the same pattern as scheduleStartTask for the revert: a pending stop is cancelled
     * before reposting, so a second release replaces the first delay instead of adding another
     * post.
     */
    public final void scheduleStopTask(long delay) {
        Object[] objArr = {new Long(delay)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2622785)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2622785);
            return;
        }
        if (this.stopTask == null) {
            this.stopTask = new HoverTask();
        }
        if (hoverState.isStopPending()) {
            cancelStopTask();
        }
        hoverState.setStopPending(true);
        HoverTask hoverTask = this.stopTask;
        hoverTask.isStopping = false;
        postDelayed(hoverTask, delay);
    }

    /**
     * Clears bit 4, so later ACTION_MOVE or ACTION_DOWN handling no longer sees a stop pending.
     */
    public final void cancelStopTask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16222890)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16222890);
        } else if (this.stopTask != null) {
            removeCallbacks(this.stopTask);
            hoverState.setStopPending(false);
        }
    }

    /**
     * Rebuilds hoverClassWithPrefix after cssPrefix, cssClassNames or hoverClass changes. For
     * example, cssClassNames btn, cssPrefix p- and hoverClass active give btn p-active; with empty
     * cssClassNames the result is just p-active.
     */
    public final void updateHoverClassWithPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3534296)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3534296);
            return;
        }
        String currentHoverClass = this.hoverClass;
        if (currentHoverClass != null && !currentHoverClass.isEmpty()) {
            String classNames = this.cssClassNames;
            if (classNames == null || classNames.isEmpty()) {
                this.hoverClassWithPrefix = getHoverClassWithPrefix();
            } else {
                this.hoverClassWithPrefix = cssClassNames + " " + getHoverClassWithPrefix();
            }
        }
    }

    /**
     * Prefixes each whitespace-separated token of hoverClass, returning an empty string if
     * hoverClass or cssPrefix is null.
     */
    public String getHoverClassWithPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8422419)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8422419);
        }
        String currentHoverClass = this.hoverClass;
        if (currentHoverClass == null || this.cssPrefix == null) {
            return "";
        }
        // Splitting on single whitespace characters yields empty tokens for runs of spaces, and
        // the loop skips those. For example, hoverClass ' a  b' with prefix p- splits into a, an
        // empty token and b, giving p-a p-b.
        String[] split = currentHoverClass.trim().split("\\s");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            String token = split[i];
            if (!TextUtils.isEmpty(token)) {
                sb.append(this.cssPrefix);
                sb.append(token);
                // A space follows every token except the one in the last array slot; trim leaves
                // that slot non-empty for non-blank input, so the result has no trailing space.
                if (i != split.length - 1) {
                    sb.append(' ');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Null is ignored and leaves the previous prefix in place.
     */
    public void setCssPrefix(String prefix) {
        Object[] objArr = {prefix};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4669566)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4669566);
        } else if (prefix == null) {
        } else {
            this.cssPrefix = prefix;
            updateHoverClassWithPrefix();
        }
    }

    public void setHoverStartTime(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7674708)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7674708);
            return;
        }
        // Negative values are clamped to 0, which posts the start task with no delay.
        if (i < 0) {
            i = 0;
        }
        this.hoverStartTime = i;
    }

    public void setHoverStayTime(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14130452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14130452);
            return;
        }
        if (i < 0) {
            i = 0;
        }
        this.hoverStayTime = i;
    }

    /**
     * Null is ignored. Updates are also dropped while isHoverPending holds, so cssClassNames keeps
     * the value it had when the press began.
     */
    public void setCssClassNames(String classNames) {
        Object[] objArr = {classNames};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13500133)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13500133);
        } else if (classNames == null) {
        } else {
            if (this.hoverState.isHoverPending()) {
                return;
            }
            // An incoming value equal to the current hoverClassWithPrefix is ignored as well, so
            // the hover string does not become the base class names.
            if (!TextUtils.isEmpty(this.hoverClassWithPrefix) && TextUtils.equals(classNames, this.hoverClassWithPrefix)) {
                return;
            }
            this.cssClassNames = classNames;
            updateHoverClassWithPrefix();
        }
    }

    public void setHoverClass(String hoverClass) {
        Object[] objArr = {hoverClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4968602)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4968602);
            return;
        }
        // null or none disables hover. Any other value is kept only if the page config allows
        // hover class for this page id; otherwise both hoverEnabled and hoverClass keep their
        // previous values.
        if (hoverClass == null || "none".equals(hoverClass)) {
            this.hoverEnabled = false;
        } else if ((getContext() instanceof ReactContext) && MSCRenderPageConfig.isHoverClassEnabled(((ReactContext) getContext()).getRuntimeDelegate().getPageId())) {
            this.hoverEnabled = true;
            this.hoverClass = hoverClass;
            updateHoverClassWithPrefix();
        }
    }

    /**
     * Read by dispatchHoverEvent to stop passing the event on to further ancestors.
     */
    public void setHoverStopPropagation(boolean stopPropagation) {
        this.stopPropagation = stopPropagation;
    }

    /**
     * Pushes a "class" prop for this view's shadow node on the native modules thread. With a
     * RListUIImplementation nothing is sent.
     */
    public final synchronized void sendClassToUi(final String className) {
        Object[] objArr = {className};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10766569)) {
            if (!(getContext() instanceof ReactContext)) return;
            final ReactContext reactContext = (ReactContext) getContext();
            final WritableMap props = Arguments.createMap();
            props.putString("class", className);
            if (!(reactContext.getUIManagerModule().getUIImplementation() instanceof RListUIImplementation)) {
                reactContext.runOnNativeModulesQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        // The shadow node is looked up when the runnable executes on the native
                        // modules thread; if the view has none by then, the update is dropped.
                        // Otherwise the class prop is applied and view updates are dispatched
                        // straight away.
                        ShadowNode shadowNode = reactContext.getUIManagerModule().getUIImplementation().resolveShadowNode(HoverView.this.getId());
                        if (shadowNode != null) {
                            reactContext.getUIManagerModule().updateView(HoverView.this.getId(), shadowNode.getViewName(), props);
                            reactContext.getUIManagerModule().dispatchViewUpdates(-1);
                        }
                    }
                });
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10766569);
    }

    /**
     * Forwards every event except ACTION_DOWN to handleHoverEvent with fromDispatch false, so
     * moves, releases and cancels reach the hover logic even when a child takes the touch. The
     * return value is the superclass result, unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1398318)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1398318)).booleanValue();
        }
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        if (!this.hoverEnabled) {
            return onInterceptTouchEvent;
        }
        if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
            handleHoverEvent(motionEvent, false);
            return onInterceptTouchEvent;
        }
        return onInterceptTouchEvent;
    }

    /**
     * Does the same forwarding as onInterceptTouchEvent; an event seen by both runs through
     * handleHoverEvent twice, and a repeated release just reposts the stop task.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10308730)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10308730)).booleanValue();
        }
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        if (!this.hoverEnabled) {
            return onTouchEvent;
        }
        if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
            handleHoverEvent(motionEvent, false);
            return onTouchEvent;
        }
        return onTouchEvent;
    }

    /**
     * Synchronized on the view instance; it does nothing while hoverEnabled is false.
     */
    public final synchronized void handleHoverEvent(MotionEvent motionEvent, boolean fromDispatch) {
        Object[] objArr = {motionEvent, new Byte(fromDispatch ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13159504)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13159504);
        } else if (!this.hoverEnabled) {
        } else {
            // Multi-touch cancels any hover state.
            if (!(PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 4041052) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 4041052)).booleanValue() : motionEvent.getPointerCount() <= 1 ? motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP : true)) {
                // Actions handled: down, up, move, cancel. Anything else is ignored.
                int actionMasked = motionEvent.getActionMasked();
                // ACTION_DOWN is handled at the bottom; ACTION_UP and ACTION_CANCEL fall through
                // to the shared release path below the move branch.
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked != MotionEvent.ACTION_UP) {
                        if (actionMasked != MotionEvent.ACTION_MOVE) {
                            if (actionMasked != MotionEvent.ACTION_CANCEL) {
                                return;
                            }
                        } else if (isMovedBeyondSlop(motionEvent.getRawX(), motionEvent.getRawY())) {
                            // Leaving the 3 dp slop drops the press: pending start and stop posts
                            // are removed, and any applied class is reverted immediately.
                            cancelStartTask();
                            cancelStopTask();
                            triggerHover();
                            return;
                        } else if (hoverState.isStopPending()) {
                            // A small move inside the slop cancels a pending stop, so the hover
                            // class stays while the finger is still near the press point.
                            cancelStopTask();
                            return;
                        } else {
                            return;
                        }
                    }
                    // The release delay is hoverStayTime plus whatever remains of hoverStartTime.
                    // For example, start 50 and stay 400 released 20 ms after down gives 400 + 30
                    // = 430 ms; released after 80 ms it gives 400.
                    long delay = (long) this.hoverStayTime;
                    long currentTimeMillis = System.currentTimeMillis() - this.downTime;
                    long startTime = (long) this.hoverStartTime;
                    if (currentTimeMillis < startTime) {
                        delay += startTime - currentTimeMillis;
                    }
                    // With deferHover, a release when no start is scheduled or applied schedules
                    // nothing.
                    if (this.deferHover && !hoverState.isHoverPending()) {
                        return;
                    }
                    scheduleStopTask(delay);
                    return;
                }
                // The position is kept in dp, so the 3 dp slop test does not depend on screen
                // density.
                this.downY = DimensionUtil.pxToDp(motionEvent.getRawY());
                this.downX = DimensionUtil.pxToDp(motionEvent.getRawX());
                this.downTime = System.currentTimeMillis();
                // Only dispatched downs start a hover, and not when one is already scheduled or
                // applied; the touch overrides never pass ACTION_DOWN here.
                if (!hoverState.isHoverPending() && fromDispatch) {
                    scheduleStartTask((long) this.hoverStartTime);
                }
                // A new press cancels the previous release's pending revert, so the class stays
                // applied.
                if (hoverState.isStopPending()) {
                    cancelStopTask();
                }
            } else {
                // Both pending posts are removed first, so neither can re-apply or repeat the
                // revert after triggerHover.
                cancelStartTask();
                cancelStopTask();
                triggerHover();
            }
        }
    }

    /**
     * Distance from the down point in dp, compared with a 3 dp threshold. For example, down at
     * (10, 10) and now at (12, 12) gives about 2.83, within the slop; (13, 10) gives exactly 3 and
     * counts as moved.
     */
    public final boolean isMovedBeyondSlop(float x, float y) {
        Object[] objArr = {new Float(x), new Float(y)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4840601)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4840601)).booleanValue();
        }
        double pow = Math.pow((double) Math.abs(DimensionUtil.pxToDp(x) - this.downX), 2.0d);
        return Math.sqrt(pow + Math.pow((double) Math.abs(DimensionUtil.pxToDp(y) - this.downY), 2.0d)) >= ((double) 3);
    }

    /**
     * One Runnable type serves both roles, and isStopping selects the branch: apply for startTask,
     * revert for stopTask.
     */
    public final class HoverTask implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;
        public boolean isStopping;

        public HoverTask() {
            Object[] objArr = {HoverView.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12281837)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12281837);
            }
        }

        /**
         * Does nothing once the view has no parent.
         */
        @Override
        public final void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10523534)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10523534);
            } else if (getParent() == null) {
            } else {
                // Apply branch: it sets the start-pending bit and sends hoverClassWithPrefix only
                // if the class is not already applied, then clears the scheduled bit whether or
                // not it sent anything.
                if (isStopping) {
                    // Apply the hover class names.
                    HoverView hoverView = HoverView.this;
                    Object[] applyArgs = new Object[0];
                    ChangeQuickRedirect viewRedirect = HoverView.changeQuickRedirect;
                    if (PatchProxy.isSupport(applyArgs, hoverView, viewRedirect, 36562)) {
                        PatchProxy.accessDispatch(applyArgs, hoverView, viewRedirect, 36562);
                    } else if (!hoverView.hoverState.isStartPending()) {
                        hoverView.hoverState.setStartPending(true);
                        hoverView.sendClassToUi(hoverView.hoverClassWithPrefix);
                    }
                    HoverView.this.hoverState.setStartScheduled(false);
                    return;
                }
                // The revert branch waits for a scheduled apply so it does not run ahead of it.
                // With deferHover it reposts every 10 ms while a start is scheduled but not yet
                // applied, and proceeds at once when nothing is scheduled or the class is already
                // applied.
                if (HoverView.this.deferHover) {
                    if (HoverView.this.hoverState.isHoverPending() && !HoverView.this.hoverState.isStartPending()) {
                        HoverView.this.postDelayed(this, 10L);
                        return;
                    }
                } else if (!HoverView.this.hoverState.isStartPending()) {
                    // Without deferHover it reposts with no delay until the start-pending bit is
                    // set.
                    HoverView.this.postDelayed(this, 0L);
                    return;
                }
                // triggerHover reverts only if the class was applied; stop-pending is then cleared
                // because this post has run.
                HoverView.this.triggerHover();
                HoverView.this.hoverState.setStopPending(false);
            }
        }
    }

    /**
     * Bit set guarded by its own monitor: 1 means the hover class is applied (start pending), 2
     * means a start task is scheduled, and 4 means a stop task is pending.
     */
    public static final class HoverState {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int flags;

        public final boolean isStartPending() {
            boolean pending;
            synchronized (this) {
                pending = true;
                if ((this.flags & 1) <= 0) {
                    pending = false;
                }
            }
            return pending;
        }

        public final boolean isStopPending() {
            boolean pending;
            synchronized (this) {
                pending = true;
                if ((this.flags & 4) <= 0) {
                    pending = false;
                }
            }
            return pending;
        }

        /**
         * True when bit 1 or bit 2 is set, that is, when a hover is applied or about to be.
         */
        public final boolean isHoverPending() {
            boolean pending;
            synchronized (this) {
                pending = true;
                if ((this.flags & 3) <= 0) {
                    pending = false;
                }
            }
            return pending;
        }

        public final void setStartPending(boolean pending) {
            Object[] objArr = {new Byte(pending ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4442540)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4442540);
                return;
            }
            synchronized (this) {
                if (pending) {
                    this.flags |= 1;
                } else {
                    // -2 is the complement of 1, so this clears only bit 1; likewise -5 clears bit
                    // 4 below and -3 clears bit 2.
                    this.flags &= -2;
                }
            }
        }

        public final void setStopPending(boolean pending) {
            Object[] objArr = {new Byte(pending ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2772279)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2772279);
                return;
            }
            synchronized (this) {
                if (pending) {
                    this.flags |= 4;
                } else {
                    this.flags &= -5;
                }
            }
        }

        public final void setStartScheduled(boolean scheduled) {
            Object[] objArr = {new Byte(scheduled ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8411841)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8411841);
                return;
            }
            synchronized (this) {
                if (scheduled) {
                    this.flags |= 2;
                } else {
                    this.flags &= -3;
                }
            }
        }
    }
}
