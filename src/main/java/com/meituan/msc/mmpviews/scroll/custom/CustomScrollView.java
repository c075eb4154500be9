package com.meituan.msc.mmpviews.scroll.custom;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.modules.core.ReactChoreographer;
import com.meituan.msc.mmpviews.adapter.DelegatingAdapter;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.mmpviews.list.ListRecyclerView;
import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.mmpviews.list.msclist.data.DiffRange;
import com.meituan.msc.mmpviews.list.sticky.AbsStickyHandlerProxy;
import com.meituan.msc.mmpviews.list.sticky.NewStickyLinearLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.StickyGridLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.StickyStaggeredGridLayoutManager;
import com.meituan.msc.mmpviews.perflist.node.ListNode;
import com.meituan.msc.mmpviews.scroll.ScrollViewInterface;
import com.meituan.msc.mmpviews.scroll.custom.event.ListBuilderEvent;
import com.meituan.msc.mmpviews.scroll.custom.event.ScrollEventEmitter;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomQueryHost;
import com.meituan.msc.mmpviews.scroll.custom.manager.GridViewsInfo;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderTask;
import com.meituan.msc.mmpviews.scroll.custom.reuse.CustomReuseManager;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ViewReuseCache;
import com.meituan.msc.mmpviews.scroll.sticky.GroupStickyHeader;
import com.meituan.msc.mmpviews.shell.ViewShellStyle;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.reporter.ReportUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T reaches only the sticky layout managers and the sticky header proxy that subclasses return.
 * The class is its own RecyclerListener, registered at the end of a full construction, so
 * onViewRecycled runs for each holder the RecyclerView sends to its pool.
 */
public abstract class CustomScrollView<T> extends ListRecyclerView implements BindingListHost, ScrollViewInterface,
        RecyclerView.RecyclerListener {
    /**
     * Redirect holder read by the PatchProxy.isSupport checks at the top of the methods. When a
     * check reports a redirect for a method's id, the call goes to PatchProxy.accessDispatch and
     * the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MSCCustomScrollView";
    /**
     * Layout manager installed by setupLayoutManager. On the controller layout-type path, a
     * non-null value together with an unchanged type and column count makes setupLayoutManager
     * return without rebuilding. The decoration's getSpanPosition also checks whether it is
     * staggered.
     */
    public RecyclerView.LayoutManager currentLayoutManager;
    /**
     * Separate hierarchy manager, created lazily in onBindViewHolder for sticky items when neither
     * grid sticky nor the sticky observer fix is on. It keeps its own tag-to-view map for the
     * sticky copies, apart from the page's manager.
     */
    public NativeViewHierarchyManager stickyHierarchyManager;
    /**
     * Task that runPreRenderFrame works on across frames. It is cleared when the task reports
     * finished, or after finishCurrentPreRenderTask forces it to complete.
     */
    public PreRenderTask currentPreRenderTask;
    /**
     * Last position passed to getItemViewType. createViewHolder reads it to find the item of the
     * holder being created, because RecyclerView asks for the view type of a position right before
     * it creates a holder for it.
     */
    public int pendingViewTypePosition;
    /**
     * Offset sent with each scrollIntoView to the controller. getScrollIntoViewOffsetX and
     * getScrollIntoViewOffsetY report it only on the current scroll axis and 0 on the other.
     */
    public double scrollIntoViewOffset;
    /**
     * Target kept by scrollIntoView while scrollOffsetFix defers it. flushPendingScrollIntoView
     * sends it on and clears hasPendingScrollIntoView.
     */
    public String pendingScrollIntoView;
    public boolean scrollWithAnimation;
    public ViewShellStyle viewShell;
    public ScrollEventEmitter eventEmitter;
    /**
     * First and last visible positions, with their offsets and sizes. updateVisibilityData
     * refreshes it in place, and the same instance goes to the controller for scroll offsets,
     * scroll state and computeScrollY.
     */
    public DiffRange visibilityData;
    /**
     * Distance in pixels from the top under which an upward scroll emits scroll-to-upper. It
     * starts at 50 converted by DimensionUtil.toPixel, and setUpperThreshold keeps it at least 0.
     */
    public int upperThreshold;
    public boolean hasPendingScrollIntoView;
    /**
     * Set in onScrolled when the controller reports the end. While it is set, the downward flag
     * passed to computeScrollState is false. Relayout and an intercepted touch gesture clear it.
     */
    public boolean stickyShowing;
    /**
     * Latch that keeps scroll-to-upper to one event per approach to the top. Relayout and an
     * intercepted touch gesture reset it.
     */
    public boolean topReached;
    /**
     * Becomes true at the first onScrolled pass with a nonzero delta and stays true. Unless the
     * page always dispatches scroll, no scroll event is emitted before it is set.
     */
    public boolean hasScrolled;
    public boolean disableScrollLeftFix;
    public boolean skipControllerCheck;
    /**
     * Set when polling the pre-render queue finds it empty, so later frames return without
     * polling. addPreRenderTask clears it.
     */
    public boolean preRenderQueueDrained;
    /**
     * Item views parked by onViewRecycled, each still tagged with its ItemWrapper.
     * tryGetRecycledView removes and returns the first one whose view type matches.
     */
    public LinkedList<View> recycledViews;
    /**
     * True from scrollToItem until the scroll state returns to idle.
     */
    public boolean isScrollingTo;
    /**
     * Reset by scrollToItem and set when onScrolled emits while isScrollingTo is true. A
     * non-animated scrollToItem reads it to decide whether to dispatch a scroll itself.
     */
    public boolean scrollEventSent;
    /**
     * FIFO of tasks added by addPreRenderTask. runPreRenderFrame polls it from the head, and
     * onBindViewHolder can pull a task for one position out of the middle.
     */
    public ArrayDeque<PreRenderTask> preRenderQueue;
    /**
     * Set by createViewHolder and cleared at the end of onBindViewHolder. The bind right after a
     * new holder therefore builds a multi-column item by running its pending operations instead of
     * rendering it again from its shadow node.
     */
    public boolean isCreatingViewHolder;
    public boolean preRenderEnabled;
    public boolean useControllerLayoutType;
    public GridItemDecoration itemDecoration;
    /**
     * Scroll offset from the last computed scroll state. With scrollEventDedup, an unchanged
     * offset suppresses the next scroll event.
     */
    public int lastScrollOffset;
    public Runnable relayoutRunnable;
    /**
     * True when this instance is a CustomStickyScrollView. It is passed to the staggered layout
     * manager and the item decoration.
     */
    public boolean isStickyScrollView;
    /**
     * Read only when this is a sticky view and the controller layout type is on; otherwise both
     * sticky flags stay false.
     */
    public boolean staggeredStickyEnabled;
    public boolean gridStickyEnabled;
    public boolean decorationFixEnabled;
    public int viewId;
    public DelegatingAdapter<RecyclerView.ViewHolder> adapter;
    public MSCContext mscContext;
    public UIImplementation uiImplementation;
    /**
     * Null when the host has no controller for viewId. The constructor then stops early and most
     * fields stay unset. getItemCount, getComputeScrollY, setLowerThreshold, setScrollTop and
     * doScrollIntoView check for null.
     */
    public MSCCustomScrollController controller;
    public CustomReuseManager reuseManager;
    public CustomQueryHost customScrollHost;
    public boolean stickyObserverFix;
    public boolean disableReuseFix;
    public boolean scrollOffsetFix;
    public boolean scrollViewReuseFix;
    public boolean roundImageAttachFix;
    public boolean relayoutOnAttach;
    public boolean listOptEnabled;
    public boolean pageOptEnabled;
    public boolean stickyRebindEnabled;
    public boolean scrollEventDedup;
    public boolean scrollWhileScrollingTo;
    public ReactChoreographer choreographer;
    /**
     * Posted on the DISPATCH_UI queue when pre-render is on. onAttachedToWindow posts it again and
     * onDetachedFromWindow removes it.
     */
    public DispatchFrameCallback frameCallback;

    /**
     * Builds the shared state, attaches the adapter, and then, only when a controller exists for
     * viewId, attaches to that controller, sets up the layout manager and reads the page feature
     * flags. Orientation follows isScrollable.
     */
    public CustomScrollView(int viewId, MSCContext context, boolean isScrollable, ListEventData eventData) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), context, new Byte(isScrollable ? (byte) 1 : (byte) 0), eventData}, this, changeQuickRedirect, 1332456)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId), context, new Byte(isScrollable ? (byte) 1 : (byte) 0), eventData}, this, changeQuickRedirect, 1332456);
            return;
        }
        this.viewShell = new ViewShellStyle(this);
        this.eventEmitter = new ScrollEventEmitter();
        this.visibilityData = new DiffRange();
        // upperThreshold starts as 50 converted to pixels by DimensionUtil.
        this.upperThreshold = (int) DimensionUtil.toPixel(50.0f);
        DimensionUtil.toPixel(50.0f);
        this.hasPendingScrollIntoView = false;
        this.stickyShowing = false;
        this.topReached = false;
        this.hasScrolled = false;
        this.disableScrollLeftFix = false;
        this.skipControllerCheck = false;
        this.preRenderQueueDrained = false;
        this.recycledViews = new LinkedList<>();
        this.isScrollingTo = false;
        this.scrollEventSent = false;
        this.preRenderQueue = new ArrayDeque<>();
        this.isCreatingViewHolder = false;
        this.preRenderEnabled = false;
        this.useControllerLayoutType = false;
        this.itemDecoration = null;
        this.lastScrollOffset = 0;
        // Measures and lays out the view at its current size with EXACTLY specs, then invalidates
        // the item decorations so GridItemDecoration recomputes its offsets. It also clears the
        // upper and lower latches, so those events can fire again after the relayout.
        this.relayoutRunnable = new Runnable() {
            @Override
            public final void run() {
                CustomScrollView.this.stickyShowing = false;
                CustomScrollView.this.topReached = false;
                CustomScrollView.this.measure(View.MeasureSpec.makeMeasureSpec(CustomScrollView.this.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(CustomScrollView.this.getHeight(), View.MeasureSpec.EXACTLY));
                CustomScrollView customScrollView = CustomScrollView.this;
                customScrollView.layout(customScrollView.getLeft(), CustomScrollView.this.getTop(), CustomScrollView.this.getRight(), CustomScrollView.this.getBottom());
                CustomScrollView.this.invalidateItemDecorations();
            }
        };
        // Sticky support is decided by the runtime subclass, not by a flag.
        boolean z2 = this instanceof CustomStickyScrollView;
        this.isStickyScrollView = z2;
        boolean z3 = MSCRenderPageConfig.isControllerLayoutTypeEnabled(context.getRuntimeDelegate().getPageId(), context.getRuntimeDelegate().getAppId(), context.getRuntimeDelegate().getPagePath());
        this.useControllerLayoutType = z3;
        if (z2 && z3) {
            this.staggeredStickyEnabled = MSCRenderPageConfig.isFeatureEnabled(context, "isStaggeredStickyEnabled");
            this.gridStickyEnabled = MSCRenderPageConfig.isFeatureEnabled(context, "isGridStickyEnabled");
        }
        this.decorationFixEnabled = MSCRenderPageConfig.isFeatureEnabled(context, "isDecorationFixEnabled");
        this.viewId = viewId;
        // The adapter is attached before the controller lookup, so it is in place even when
        // construction stops early; getItemCount then reports 0 because controller is null.
        this.adapter = new DelegatingAdapter<>(this);
        setAdapter(this.adapter);
        this.mscContext = context;
        this.uiImplementation = context.getUIManagerModule().getUIImplementation();
        this.skipControllerCheck = MSCRenderPageConfig.isSkipControllerCheck(context.getRuntimeDelegate().getPageId(), context.getRuntimeDelegate().getAppId(), context.getRuntimeDelegate().getPagePath());
        this.controller = context.getUIManagerModule().getCustomScrollHost().getController(viewId);
        // When the controller is missing, construction stops here, reported unless the check is
        // skipped. No layout manager, reuse manager, listener or frame callback is set up.
        if (this.controller == null) {
            if (!this.skipControllerCheck) {
                context.getRuntimeDelegate().reportMessage("controller is null");
            }
            return;
        }
        // The controller gets a back reference to this view before the reuse manager is taken from
        // it.
        this.controller.attachView(this);
        this.reuseManager = this.controller.getReuseManager();
        this.customScrollHost = context.getUIManagerModule().getCustomScrollHost();
        // Scrollable lists are vertical and the others horizontal. setupLayoutManager reads this,
        // so it must be set first.
        this.orientation = isScrollable ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
        // Needs controller and orientation already set: both are read to choose the layout manager
        // and the column count.
        setupLayoutManager(eventData);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setScrollEnabled(isScrollable);
        this.stopNestedOnTouchUp = context.getRuntimeDelegate().enableNestedStopFix();
        // No off-screen holder cache, so a holder leaving the screen goes straight to the recycled
        // pool. onViewRecycled then runs for it at once.
        setItemViewCacheSize(0);
        this.disableScrollLeftFix = context.getRuntimeDelegate().disableCustomScrollLeftFix();
        this.stickyObserverFix = context.getRuntimeDelegate().enableCustomStickyObserverFix();
        this.preRenderEnabled = context.getRuntimeDelegate().enableCustomListPreRender();
        this.disableReuseFix = context.getRuntimeDelegate().disableCustomReuseFix();
        this.scrollOffsetFix = context.getRuntimeDelegate().enableCustomScrollOffsetFix();
        this.scrollViewReuseFix = context.getRuntimeDelegate().enableCustomScrollViewReuseFix();
        this.roundImageAttachFix = MSCRenderPageConfig.isFeatureEnabled(context, "isRoundImageAttachFixEnabled");
        this.relayoutOnAttach = MSCRenderPageConfig.isFeatureEnabled(context, "isRelayoutOnAttachEnabled");
        this.listOptEnabled = MSCRenderPageConfig.isListOptEnabled(context.getRuntimeDelegate().getPageId(), context.getRuntimeDelegate().getAppId(), context.getRuntimeDelegate().getPagePath());
        this.pageOptEnabled = MSCRenderPageConfig.isPageOptimized(context.getRuntimeDelegate().getPageId());
        this.stickyRebindEnabled = MSCRenderPageConfig.isStickyRebindEnabled(context.getRuntimeDelegate().getPageId(), context.getRuntimeDelegate().getAppId(), context.getRuntimeDelegate().getPagePath());
        this.scrollEventDedup = MSCRenderPageConfig.isFeatureEnabled(context, "isScrollEventDedupEnabled");
        this.scrollWhileScrollingTo = MSCRenderPageConfig.isFeatureEnabled(context, "isScrollWhileScrollingToEnabled");
        // The frame callback is registered only when pre-render is on. Otherwise choreographer and
        // frameCallback stay null, and the attach and detach handlers skip them.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5954018)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5954018);
        } else if (this.preRenderEnabled) {
            this.choreographer = ReactChoreographer.getInstance();
            this.frameCallback = new DispatchFrameCallback(this, getReactContext());
            this.choreographer.postFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, this.frameCallback);
        }
        // Registers this view for onViewRecycled, which parks keyed item views for reuse.
        setRecyclerListener(this);
        MSCLogger.info(TAG, "MSCCustomScrollView enableCustomListPreRender:", this.preRenderEnabled);
    }

    // Runs queued pre-render work in the time left of the current frame.
    public static void runPreRenderFrame(CustomScrollView customScrollView, long frameTimeNanos) {
        if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, customScrollView, changeQuickRedirect, 1655133)) {
            PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, customScrollView, changeQuickRedirect, 1655133);
        } else if (customScrollView.preRenderEnabled) {
            // Frame budget in whole milliseconds: 16 minus the time since the frame began.
            // Example: 5.4 ms elapsed truncates to 5, leaving 11 ≥ 8, so the task is given 11 − 8
            // = 3. At 9 ms elapsed only 7 remain, and nothing runs this frame.
            long nanoTime = System.nanoTime();
            long remaining = 16L - (nanoTime - frameTimeNanos) / 1000000L;
            if (remaining >= 8L) {
                // A new task is polled only when none is in progress. The drained flag skips
                // polling an empty queue every frame until addPreRenderTask queues something.
                if (customScrollView.currentPreRenderTask == null) {
                    if (customScrollView.preRenderQueueDrained) {
                        return;
                    }
                    customScrollView.currentPreRenderTask = (PreRenderTask) customScrollView.preRenderQueue.poll();
                    if (customScrollView.currentPreRenderTask == null) {
                        customScrollView.preRenderQueueDrained = true;
                        return;
                    }
                }
                // runFor receives the current time and the budget minus 8, which keeps 8 ms of
                // each frame free.
                customScrollView.currentPreRenderTask.runFor(nanoTime, remaining - 8L);
                // A finished task is dropped so the next frame polls the queue; an unfinished one
                // resumes in the next frame.
                if (customScrollView.currentPreRenderTask.isFinished()) {
                    customScrollView.currentPreRenderTask = null;
                }
            }
        }
    }

    /**
     * Completes the in-progress task right away, ignoring the frame budget, and drops it.
     * onBindViewHolder uses it so that a position being bound does not wait on frame-sliced work.
     */
    private void finishCurrentPreRenderTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4998293)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4998293);
        } else if (this.preRenderEnabled) {
            PreRenderTask preRenderTask = this.currentPreRenderTask;
            if (preRenderTask != null) {
                preRenderTask.finish();
                this.currentPreRenderTask = null;
            }
        }
    }

    /**
     * Reads the first and last visible positions from the layout manager. GridLayoutManager is a
     * LinearLayoutManager and takes the first branch. For other managers, or when a position has
     * no view, offsets and sizes are 0. Offsets are tops when vertical and lefts when horizontal.
     */
    private void updateVisibilityData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8963270)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8963270);
            return;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        View firstView = null;
        View lastView;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            this.visibilityData.firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            this.visibilityData.lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            firstView = linearLayoutManager.findViewByPosition(this.visibilityData.firstPosition);
            lastView = linearLayoutManager.findViewByPosition(this.visibilityData.lastPosition);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            // One array sized to the span count serves both calls. Example: first positions [4, 3]
            // give 3 and last positions [9, 10] give 10, since findEdgePosition ignores -1
            // entries.
            int[] positions = new int[staggeredManager.getSpanCount()];
            staggeredManager.findFirstVisibleItemPositions(positions);
            this.visibilityData.firstPosition = findEdgePosition(positions, false);
            staggeredManager.findLastVisibleItemPositions(positions);
            this.visibilityData.lastPosition = findEdgePosition(positions, true);
            firstView = staggeredManager.findViewByPosition(this.visibilityData.firstPosition);
            lastView = staggeredManager.findViewByPosition(this.visibilityData.lastPosition);
        } else {
            lastView = null;
        }
        // findViewByPosition returns null for a position with no view (such as -1), so both
        // offsets and sizes fall back to 0.
        this.visibilityData.firstOffset = firstView == null ? 0 : this.orientation == RecyclerView.VERTICAL ? firstView.getTop() : firstView.getLeft();
        this.visibilityData.lastOffset = lastView == null ? 0 : this.orientation == RecyclerView.VERTICAL ? lastView.getTop() : lastView.getLeft();
        this.visibilityData.firstWidth = firstView == null ? 0 : firstView.getWidth();
        this.visibilityData.firstHeight = firstView == null ? 0 : firstView.getHeight();
        this.visibilityData.lastWidth = lastView == null ? 0 : lastView.getWidth();
        this.visibilityData.lastHeight = lastView != null ? lastView.getHeight() : 0;
    }

    /**
     * Refreshes the visible range and then returns the shared instance, so a caller sees it change
     * on later updates.
     */
    public DiffRange getListVisibilityData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7636353)) {
            return (DiffRange) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7636353);
        }
        updateVisibilityData();
        return this.visibilityData;
    }

    /**
     * Walks the view tree depth first. It resumes or pauses each MPRoundImageView it finds and
     * does not descend into them.
     */
    private void dispatchRoundImageState(View view, boolean attached) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(attached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9849033)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(attached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9849033);
        } else if (view instanceof MPRoundImageView) {
            MPRoundImageView mPRoundImageView = (MPRoundImageView) view;
            if (attached) {
                mPRoundImageView.resumeRender();
            } else {
                mPRoundImageView.pauseRender();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchRoundImageState(viewGroup.getChildAt(i), attached);
            }
        }
    }

    /**
     * For each on-screen keyed item, registers again any reused view whose tag the page's
     * NativeViewHierarchyManager no longer resolves, using the node type from the item's reuse
     * cache. Views that still resolve are left alone. The whole pass is skipped when
     * disableReuseFix is on.
     */
    public final void syncNativeViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1805061)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1805061);
            return;
        }
        if (this.disableReuseFix) {
            return;
        }
        NativeViewHierarchyManager manager = this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getTag(R.id.native_item_tag) != null) {
                ItemWrapper itemWrapper = (ItemWrapper) childAt.getTag(R.id.native_item_tag);
                if (itemWrapper != null) {
                    MSCCustomScrollController.CustomItem customItem = itemWrapper.item;
                    if (customItem != null && customItem.hasKey) {
                        Map<Integer, View> map = itemWrapper.viewMap;
                        if (map != null) {
                            ViewReuseCache viewReuseCache = customItem.reuseHolder;
                            if (viewReuseCache != null) {
                                HashMap<Integer, ListNode> hashMap = viewReuseCache.cache;
                                if (hashMap == null) {
                                    // A missing node cache skips the item with an error; its other
                                    // children are still checked.
                                    MSCLogger.error(TAG, "listNodeMap error");
                                    continue;
                                }
                                for (Map.Entry<Integer, View> entry : map.entrySet()) {
                                    // A view with no node in the cache is skipped, because its
                                    // type would be unknown.
                                    if (hashMap.get(entry.getKey()) == null) {
                                        MSCLogger.error(TAG, "listNode error");
                                        continue;
                                    }
                                    if (manager.resolveView(entry.getKey().intValue()) == null) {
                                        manager.attachView(entry.getKey().intValue(), entry.getValue(), hashMap.get(entry.getKey()).type);
                                    }
                                }
                                continue;
                            }
                        }
                        // Reached by a keyed item whose view map or reuse holder is null.
                        MSCLogger.error(TAG, "viewMap error");
                    }
                }
            }
        }
    }

    /**
     * Chooses the list type and column count, then installs the matching layout manager with a
     * fresh GridItemDecoration, removes item animations, and clears bounceDisabled.
     */
    @SuppressLint("WrongConstant")
    public final void setupLayoutManager(ListEventData eventData) {
        if (PatchProxy.isSupport(new Object[]{eventData}, this, changeQuickRedirect, 12414871)) {
            PatchProxy.accessDispatch(new Object[]{eventData}, this, changeQuickRedirect, 12414871);
            return;
        }
        // On the controller path the result is cached: the same type and column count with an
        // existing manager returns early, and the decoration is not rebuilt either.
        if (this.useControllerLayoutType) {
            String listType = this.controller.computeListType();
            int columnCount = this.controller.getColumnCount();
            if (TextUtils.equals(this.layoutType, listType) && this.columnCount == columnCount && this.currentLayoutManager != null) {
                return;
            }
            this.layoutType = listType;
            this.columnCount = columnCount;
        } else {
            // Without the controller layout type, item shadow nodes are scanned. GridInfo starts
            // at (no grid, 1 column). An empty tag list keeps the previous columnCount. This path
            // yields only masonry or linear, never grid.
            ArrayList itemTags = this.controller.itemTags;
            GridInfo gridInfo = new GridInfo(false, 1);
            if (itemTags != null && itemTags.size() > 0) {
                for (int i = 0; i < itemTags.size(); i++) {
                    int tag = (Integer) itemTags.get(i);
                    ShadowNode shadowNode = this.uiImplementation.resolveShadowNode(tag);
                    this.controller.collectGridInfo(shadowNode, gridInfo);
                }
                this.columnCount = gridInfo.maxColumnCount;
            }
            this.layoutType = gridInfo.hasGridLayout ? "masonry" : "linear";
        }
        // Grid and masonry apply only to vertical lists. A horizontal list falls back to linear,
        // where getLinearLayoutManager reports the unsupported type.
        if (TextUtils.equals(this.layoutType, "grid") && this.orientation == RecyclerView.VERTICAL) {
            this.currentLayoutManager = getGridLayoutManager();
        } else if (TextUtils.equals(this.layoutType, "masonry") && this.orientation == RecyclerView.VERTICAL) {
            this.currentLayoutManager = getStaggeredGridLayoutManager();
        } else {
            this.currentLayoutManager = getLinearLayoutManager();
        }
        // The old decoration is removed before the new one is added, so decorations do not stack
        // across calls. The new one captures the column count as it stands now.
        GridItemDecoration gridItemDecoration = this.itemDecoration;
        if (gridItemDecoration != null) {
            removeItemDecoration(gridItemDecoration);
        }
        GridItemDecoration customScrollViewDecoration = getCustomScrollViewDecoration();
        this.itemDecoration = customScrollViewDecoration;
        addItemDecoration(customScrollViewDecoration);
        setLayoutManager(this.currentLayoutManager);
        this.bounceDisabled = false;
        // No item animator, so adapter notifications change items without animation.
        setItemAnimator(null);
        // On the scan path the computed column count is pushed back to the controller. On the
        // controller path it came from the controller.
        if (!this.useControllerLayoutType) {
            this.controller.setColumnCount(this.columnCount);
        }
    }

    /**
     * Whether the item's row is among the first rows rows. Example: rows 2 and rowIndex 1 gives
     * true. rows of 0 or less gives false.
     */
    public final boolean isInFirstRows(int rows, MSCCustomScrollController.ItemLayout itemLayout) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rows), itemLayout}, this, changeQuickRedirect, 14052084)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(rows), itemLayout}, this, changeQuickRedirect, 14052084);
        }
        if (rows == 1) {
            return itemLayout.rowIndex == 0;
        }
        return rows > 1 && itemLayout.rowIndex < rows;
    }

    /**
     * Whether the item's row is among the last rows rows. Example: rowCount 10 and rows 3 gives
     * true for rowIndex 7 to 9. rows of 0 or less gives false.
     */
    public final boolean isInLastRows(int rows, MSCCustomScrollController.ItemLayout itemLayout) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rows), itemLayout}, this, changeQuickRedirect, 16734585)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(rows), itemLayout}, this, changeQuickRedirect, 16734585);
        }
        if (rows == 1) {
            return itemLayout.rowIndex == itemLayout.rowCount - 1;
        }
        return rows > 1 && itemLayout.rowIndex >= itemLayout.rowCount - rows;
    }

    /**
     * On the UI thread the relayout runs synchronously, so callers such as scrollToItem see the
     * new layout right away. From other threads it is posted and runs later.
     */
    public final void requestRelayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12089709)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12089709);
        } else if (UiThreadUtil.isOnUiThread()) {
            this.relayoutRunnable.run();
        } else {
            post(this.relayoutRunnable);
        }
    }

    /**
     * Queues a pre-render task for the item, links it through prerenderInfo, sets recycleState 1,
     * and clears the drained flag so the next frame polls again. A null task is logged and the
     * item is left untouched.
     */
    public final void addPreRenderTask(MSCCustomScrollController.CustomItem customItem) {
        if (PatchProxy.isSupport(new Object[]{customItem}, this, changeQuickRedirect, 5269433)) {
            PatchProxy.accessDispatch(new Object[]{customItem}, this, changeQuickRedirect, 5269433);
            return;
        }
        PreRenderTask task = createPreRenderTask(customItem);
        int i = customItem.index;
        if (task == null) {
            LogUtil.error(this.mscContext, "newPreRenderItemTask preRenderItem null ! position:", i, "");
            return;
        }
        customItem.prerenderInfo = task;
        customItem.recycleState = 1;
        this.preRenderQueue.add(task);
        this.preRenderQueueDrained = false;
        MSCLogger.debug(TAG, null, "\u6dfb\u52a0\u9884\u6e32\u67d3\u4efb\u52a1, position:", i, "preRenderType:", task.preRenderType);
    }

    /**
     * An invisible item, or a visible one with no matching parked view, gets a fresh task with a
     * new wrapper. Otherwise the task reuses the parked view, its wrapper, and the reuse cache and
     * index of the item it last showed.
     */
    private PreRenderTask createPreRenderTask(MSCCustomScrollController.CustomItem customItem) {
        if (PatchProxy.isSupport(new Object[]{customItem}, this, changeQuickRedirect, 2811492)) {
            return (PreRenderTask) PatchProxy.accessDispatch(new Object[]{customItem}, this, changeQuickRedirect, 2811492);
        }
        int i = customItem.index;
        boolean invisible = !customItem.visible;
        NativeViewHierarchyManager manager = this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager();
        if (invisible) {
            return new PreRenderTask(this.controller, this.reuseManager, customItem, this.mscContext, this, i, customItem.reuseHolder, manager, new ItemWrapper(customItem, null), this.scrollViewReuseFix);
        }
        // isPreRender true makes tryGetRecycledView skip parked views whose old index lies inside
        // the item's prevIndex to endIndex window.
        View cachedView = tryGetRecycledView(customItem, i, manager, true);
        if (cachedView == null) {
            return new PreRenderTask(this.controller, this.reuseManager, customItem, this.mscContext, this, i, customItem.reuseHolder, manager, new ItemWrapper(customItem, null), this.scrollViewReuseFix);
        }
        ItemWrapper itemWrapper = (ItemWrapper) cachedView.getTag(R.id.native_item_tag);
        MSCCustomScrollController.CustomItem cachedItem = itemWrapper.item;
        int cachedIndex = cachedItem.index;
        MSCLogger.debug(TAG, null, "newCustomPreRenderItem", "\u9884\u6e32\u67d3index:", i, "\u4ece\u7f13\u5b58\u4e2d\u62ff\u5230\u4e86itemView, itemViewId:", cachedView.getId(), "itemView:", cachedView.hashCode(), "\u88ab\u590d\u7528\u7684wrapper:", itemWrapper);
        return new PreRenderTask(this.controller, this.reuseManager, customItem, this.mscContext, this, i, customItem.reuseHolder, manager, false, cachedItem.reuseHolder, cachedIndex, itemWrapper, cachedView, CustomScrollView.getReuseConfig(), this.scrollViewReuseFix);
    }

    /**
     * Sends a scrollIntoView that scrollIntoView deferred. It does nothing unless scrollOffsetFix
     * is on. The flag is cleared before the call, so each deferred target is sent at most once.
     */
    public final void flushPendingScrollIntoView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15794513)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15794513);
            return;
        }
        if (!this.scrollOffsetFix) {
            return;
        }
        if (this.hasPendingScrollIntoView) {
            this.hasPendingScrollIntoView = false;
            doScrollIntoView(this.pendingScrollIntoView);
        }
    }

    /**
     * list, list2 and list3 hold removed, inserted and changed positions, as the notify calls
     * show. z2 goes to applyStickyHeader and z3 forces a full reload. Each path ends with
     * requestRelayout and then syncNativeViews.
     */
    public final void refreshList(List<Integer> list, List<Integer> list2, List<Integer> list3, GroupStickyHeader groupStickyHeader, boolean z2, boolean z3) {
        if (PatchProxy.isSupport(new Object[]{list, list2, list3, groupStickyHeader, new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5133827)) {
            PatchProxy.accessDispatch(new Object[]{list, list2, list3, groupStickyHeader, new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5133827);
            return;
        }
        // An active scroll is stopped on insertion unless the page keeps scroll on refresh. An idle
        // list is left alone.
        if (!MSCRenderPageConfig.isKeepScrollOnRefresh(this.mscContext.getRuntimeDelegate().getPageId(), this.mscContext.getRuntimeDelegate().getAppId(), this.mscContext.getRuntimeDelegate().getPagePath()) && getScrollState() != RecyclerView.SCROLL_STATE_IDLE && list2.size() > 0) {
            stopScroll();
        }
        // The sticky header is updated before any adapter notification.
        if (groupStickyHeader != null) {
            applyStickyHeader(groupStickyHeader, z2);
        }
        // A forced refresh skips the per-range notifications entirely.
        if (z3) {
            this.adapter.notifyDataSetChanged();
            requestRelayout();
            syncNativeViews();
            return;
        }
        // Removals that are not continuous fall back to a full notifyDataSetChanged, and the
        // inserted and changed lists are then not looked at. Example: removed [3, 4, 5] becomes
        // notifyItemRangeRemoved(3, 3).
        if (list.size() > 0) {
            if (!this.controller.isContinuous(list)) {
                this.adapter.notifyDataSetChanged();
                requestRelayout();
                syncNativeViews();
                return;
            }
            // The range starts at the list's first element and covers list.size() items.
            this.adapter.notifyItemRangeRemoved(list.get(0).intValue(), list.size());
        }
        // Insertions are handled after removals, with the same fallback to a full reload when not
        // continuous.
        if (list2.size() > 0) {
            if (!this.controller.isContinuous(list2)) {
                this.adapter.notifyDataSetChanged();
                requestRelayout();
                syncNativeViews();
                return;
            }
            this.adapter.notifyItemRangeInserted(list2.get(0).intValue(), list2.size());
        }
        // Changed positions that are not continuous are notified one by one instead of forcing a
        // full reload. Example: [2, 7] gives notifyItemChanged(2) and notifyItemChanged(7).
        if (list3.size() > 0) {
            if (this.controller.isContinuous(list3)) {
                this.adapter.notifyItemRangeChanged(list3.get(0).intValue(), list3.size());
            } else {
                for (Integer position : list3) {
                    this.adapter.notifyItemChanged(position.intValue());
                }
            }
        }
        requestRelayout();
        syncNativeViews();
    }

    /**
     * Points each on-screen wrapper at the new item with the same tag; items keys the map by tag.
     * Keyed items, and sticky items when grid sticky and sticky rebind are both on, get their view
     * map collected again from the new shadow node. Items with no match keep their old item.
     */
    public final void updateItemWrappers(Map<Integer, MSCCustomScrollController.CustomItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 390320)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 390320);
            return;
        }
        NativeViewHierarchyManager manager = this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getTag(R.id.native_item_tag) != null) {
                ItemWrapper itemWrapper = (ItemWrapper) childAt.getTag(R.id.native_item_tag);
                MSCCustomScrollController.CustomItem oldItem = itemWrapper.item;
                if (oldItem != null) {
                    MSCCustomScrollController.CustomItem newItem = items.get(oldItem.tag);
                    if (newItem != null) {
                        itemWrapper.item = newItem;
                        if (this.gridStickyEnabled && this.stickyRebindEnabled ? newItem.hasKey || newItem.isSticky : newItem.hasKey) {
                            itemWrapper.viewMap = this.reuseManager.collectNodeViews(manager, newItem.reuseHolder.shadowNode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues pre-render tasks for items that need one. It does nothing when pre-render is off and
     * only logs a warning for an empty list.
     */
    public final void notifyPreRenderChange(List<MSCCustomScrollController.CustomItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 6232018)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 6232018);
            return;
        }
        if (!this.preRenderEnabled) {
            return;
        }
        if (list.isEmpty()) {
            MSCLogger.warn(TAG, null, "notifyPreRenderChange preRenderList empty");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            MSCCustomScrollController.CustomItem customItem = list.get(i);
            int i2 = customItem.index;
            int i3 = customItem.recycleState;
            // Skipped when the item already has a task, or when its recycleState is 1 and
            // needsMount is false. Everything else is queued.
            if (i3 == 1 && !customItem.needsMount || customItem.prerenderInfo != null) {
                MSCLogger.warn(TAG, null, "notifyPreRenderChange \u8fc7\u6ee4\u4efb\u52a1, status:", i3, "position:", i2, "preRenderItem:", customItem.prerenderInfo);
            } else {
                addPreRenderTask(customItem);
            }
        }
    }

    /**
     * Pushes the controller's props for every node in the item's reuse cache to the native views.
     * Scroll views and swipers without controller props get missing keys reset to 0. With
     * scrollViewReuseFix, an empty props object is treated as no props.
     */
    public final void applyItemProps(NativeViewHierarchyManager manager, MSCCustomScrollController.CustomItem customItem) {
        if (PatchProxy.isSupport(new Object[]{manager, customItem}, this, changeQuickRedirect, 13440597)) {
            PatchProxy.accessDispatch(new Object[]{manager, customItem}, this, changeQuickRedirect, 13440597);
            return;
        }
        for (ListNode next : customItem.reuseHolder.cache.values()) {
            if (next == null) {
                continue;
            }
            JSONObject itemProps = this.controller.getItemProps(next.tag);
            // Unless disableScrollLeftFix is on, each key listed in SCROLL_KEYS is renamed to key
            // plus Direct and the other keys are copied as they are.
            if (itemProps != null && (!this.scrollViewReuseFix || itemProps.length() > 0)) {
                if (this.disableScrollLeftFix) {
                    manager.updateProperties(next.tag, next.type, new ListEventData(new MSCReadableMap(itemProps)));
                    continue;
                }
                JSONObject jSONObject2 = new JSONObject();
                Iterator<String> keys = itemProps.keys();
                while (keys.hasNext()) {
                    String next2 = keys.next();
                    try {
                        if (MSCCustomScrollController.SCROLL_KEYS.contains(next2)) {
                            jSONObject2.put(next2 + "Direct", itemProps.opt(next2));
                            continue;
                        }
                        jSONObject2.put(next2, itemProps.opt(next2));
                    } catch (JSONException e4) {
                        e4.printStackTrace();
                    }
                }
                manager.updateProperties(next.tag, next.type, new ListEventData(new MSCReadableMap(jSONObject2)));
                continue;
            }
            // itemProps can still be a non-null empty object here when scrollViewReuseFix is on.
            // For node types other than scroll view and swiper, that empty object is sent as an
            // update below.
            JSONObject jSONObject = next.props;
            if ("MSCScrollView".equals(next.type)) {
                itemProps = new JSONObject();
                try {
                    if (this.disableScrollLeftFix) {
                        if (!jSONObject.has("scrollLeft")) {
                            itemProps.put("scrollLeft", 0);
                        }
                        if (!jSONObject.has("scrollTop")) {
                            itemProps.put("scrollTop", 0);
                        }
                    } else {
                        // With scrollViewReuseFix, every SCROLL_KEYS key is sent with the Direct
                        // suffix, carrying the node's own value or 0. Without it, only keys
                        // missing from the node's props are sent, as 0.
                        for (String str : MSCCustomScrollController.SCROLL_KEYS) {
                            if (this.scrollViewReuseFix) {
                                itemProps.put(str + "Direct", jSONObject.has(str) ? jSONObject.opt(str) : Integer.valueOf(0));
                                continue;
                            }
                            if (!jSONObject.has(str)) {
                                itemProps.put(str, 0);
                            }
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            } else if ("MSCSwiper".equals(next.type)) {
                itemProps = new JSONObject();
                try {
                    if (!jSONObject.has("current")) {
                        itemProps.put("current", 0);
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
            if (itemProps != null) {
                manager.updateProperties(next.tag, next.type, new ListEventData(new MSCReadableMap(itemProps)));
            }
        }
    }

    /**
     * With scrollOffsetFix the target is only stored, and a later flushPendingScrollIntoView sends
     * it. A second call before the flush replaces the first target.
     */
    public final void scrollIntoView(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 2148511)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 2148511);
        } else if (this.scrollOffsetFix) {
            this.hasPendingScrollIntoView = true;
            this.pendingScrollIntoView = str;
        } else {
            doScrollIntoView(str);
        }
    }

    /**
     * Dropped, not retried, when there is no controller or it is not ready yet.
     */
    public final void doScrollIntoView(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 11843105)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 11843105);
            return;
        }
        MSCCustomScrollController mSCCustomScrollController = this.controller;
        if (mSCCustomScrollController != null && mSCCustomScrollController.isReady()) {
            this.controller.scrollIntoView(str, this.scrollIntoViewOffset);
        }
    }

    /**
     * Scrolls to an item at a content offset. Animated scrolls move by the difference from the
     * current computed offset. Immediate scrolls jump to the position, relayout, then scroll by
     * positionOffset, either raw or resolved by the controller. isScrollingTo stays true until the
     * scroll goes idle.
     */
    public final void scrollToItem(int targetOffset, int position, int positionOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetOffset), new Integer(position), new Integer(positionOffset)}, this, changeQuickRedirect, 7930851)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetOffset), new Integer(position), new Integer(positionOffset)}, this, changeQuickRedirect, 7930851);
            return;
        }
        this.isScrollingTo = true;
        this.scrollEventSent = false;
        // Uses visibilityData as last refreshed. Example: target 1200 and current 800 give a delta
        // of 400 along the scroll axis.
        int delta = targetOffset - getComputeScrollY();
        if (this.scrollWithAnimation) {
            smoothScrollBy(this.orientation == RecyclerView.VERTICAL ? 0 : delta, this.orientation == RecyclerView.VERTICAL ? delta : 0);
        } else {
            scrollToPosition(position);
            // scrollToPosition only requests a layout. Relaying out here lets the following
            // scrollBy measure from the new position's views on the UI thread.
            requestRelayout();
            if (this.controller.useRawScrollOffset()) {
                scrollBy(this.orientation == RecyclerView.VERTICAL ? 0 : positionOffset, this.orientation != RecyclerView.VERTICAL ? 0 : positionOffset);
            } else {
                // The resolved offset is also what a dispatched onScrolled reports below.
                positionOffset = resolveScrollOffset(position, positionOffset);
                scrollBy(this.orientation == RecyclerView.VERTICAL ? 0 : positionOffset, this.orientation == RecyclerView.VERTICAL ? positionOffset : 0);
                // scrollBy may not report a scroll, so dispatch one when none was sent
                if (MSCRenderPageConfig.isScrollToDispatchEnabled(this.mscContext.getRuntimeDelegate().getPageId(), this.mscContext.getRuntimeDelegate().getAppId(), this.mscContext.getRuntimeDelegate().getPagePath()) && !this.scrollEventSent && delta != 0) {
                    onScrolled(this.orientation == RecyclerView.VERTICAL ? 0 : positionOffset, this.orientation == RecyclerView.VERTICAL ? positionOffset : 0);
                }
            }
        }
    }

    /**
     * Refreshes the visible range and lets the controller turn the position and offset into a
     * scroll distance. Any Throwable is logged and the raw positionOffset is used.
     */
    private int resolveScrollOffset(int position, int positionOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(positionOffset)}, this, changeQuickRedirect, 32297)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(positionOffset)}, this, changeQuickRedirect, 32297);
        }
        try {
            DiffRange listVisibilityData = getListVisibilityData();
            return this.controller.computeScrollOffset(listVisibilityData, position, positionOffset);
        } catch (Throwable th) {
            LogUtil.error(getContext(), th.getMessage());
            return positionOffset;
        }
    }

    /**
     * Returns the item's pre-rendered view only when pre-render is on, the item is marked
     * recycled, its task is in status 2, the view resolves by tag, and the wrapper on it shows the
     * same index and tag. Every other case logs and returns null. onBindViewHolder moves a used
     * task to status 3.
     */
    public final View tryGetPreRenderView(MSCCustomScrollController.CustomItem customItem, int i, NativeViewHierarchyManager manager) {
        if (PatchProxy.isSupport(new Object[]{customItem, new Integer(i), manager}, this, changeQuickRedirect, 5055904)) {
            return (View) PatchProxy.accessDispatch(new Object[]{customItem, new Integer(i), manager}, this, changeQuickRedirect, 5055904);
        }
        if (!this.preRenderEnabled) {
            return null;
        }
        if (customItem.recycled) {
            PreRenderTask preRenderTask = customItem.prerenderInfo;
            if (preRenderTask != null && preRenderTask.status == 2) {
                View view = manager.resolveView(customItem.tag);
                if (view == null) {
                    LogUtil.error(this.mscContext, "tryGetViewFromPreRenderCache preRenderItemView is null, position:", i, "tag:", customItem.tag, "nativeViewHierarchyManager:", manager, "");
                    return null;
                }
                ItemWrapper itemWrapper = (ItemWrapper) view.getTag(R.id.native_item_tag);
                if (itemWrapper != null) {
                    MSCCustomScrollController.CustomItem cachedItem = itemWrapper.item;
                    if (cachedItem != null) {
                        // An index or tag mismatch means the resolved view belongs to another
                        // item's wrapper, so it is rejected.
                        if (cachedItem.index != i) {
                            LogUtil.error(this.mscContext, "tryGetViewFromPreRenderCache position not match", manager, i);
                            return null;
                        }
                        if (cachedItem.tag != customItem.tag) {
                            LogUtil.error(this.mscContext, "tryGetViewFromPreRenderCache tag not match", manager, i);
                            return null;
                        }
                        return view;
                    }
                }
                LogUtil.error(this.mscContext, "tryGetViewFromPreRenderCache cachedWrapper is null", manager, i);
                return null;
            }
        }
        PreRenderTask preRenderTask = customItem.prerenderInfo;
        MSCLogger.debug(TAG, null, "tryGetViewFromPreRenderCache \u9884\u6e32\u67d3\u83b7\u53d6view\u72b6\u6001\u5f02\u5e38", "position:", i, "isPreRendered:", customItem.recycled, "status:", preRenderTask != null ? preRenderTask.status : -1);
        return null;
    }

    /**
     * Scans the parked views in order and removes and returns the first one with the same view
     * type. It returns null when pre-render is off or nothing is parked.
     */
    public final View tryGetRecycledView(MSCCustomScrollController.CustomItem customItem, int i, NativeViewHierarchyManager manager, boolean isPreRender) {
        if (PatchProxy.isSupport(new Object[]{customItem, new Integer(i), manager, new Byte(isPreRender ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4008755)) {
            return (View) PatchProxy.accessDispatch(new Object[]{customItem, new Integer(i), manager, new Byte(isPreRender ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4008755);
        }
        if (!this.preRenderEnabled) {
            return null;
        }
        if (this.recycledViews.isEmpty()) {
            return null;
        }
        int viewType = resolveViewType(customItem);
        Iterator<View> it = this.recycledViews.iterator();
        while (it.hasNext()) {
            View next = it.next();
            if (next != null && next.getTag(R.id.native_item_tag) != null) {
                int cachedIndex = ((ItemWrapper) next.getTag(R.id.native_item_tag)).item.index;
                ItemWrapper itemWrapper = (ItemWrapper) next.getTag(R.id.native_item_tag);
                if (itemWrapper == null) {
                    continue;
                }
                MSCCustomScrollController.CustomItem cachedItem = itemWrapper.item;
                if (cachedItem == null || viewType != resolveViewType(cachedItem)) {
                    continue;
                }
                // For pre-rendering, a parked view whose old index lies strictly between the
                // item's prevIndex and endIndex is skipped unless it is the same index. Example:
                // prevIndex 4, endIndex 10 and i 12 skip a view from index 7 but take one from
                // index 2.
                if (isPreRender && cachedIndex > customItem.prevIndex && cachedIndex < customItem.endIndex) {
                    if (cachedIndex != i) {
                        continue;
                    }
                    MSCLogger.debug(TAG, null, "tryGetViewFromRecycledViewCache \u9884\u6e32\u67d3\u83b7\u53d6\u7f13\u5b58\u65f6,\u88ab\u590d\u7528\u7684item\u5728\u4e00\u5c4f\u4e4b\u5185,\u5ffd\u7565! position:", i, ",\u88ab\u590d\u7528\u7684Index:", cachedIndex);
                }
                it.remove();
                MSCLogger.debug(TAG, null, "tryGetViewFromRecycledViewCache isPreRender:", isPreRender, "\u5f53\u524dindex:", i, "\u88ab\u590d\u7528\u7684index:", cachedIndex, "\u88ab\u590d\u7528\u7684viewId:", next.getId(), "\u88ab\u590d\u7528\u7684itemView:", next.hashCode(), "\u88ab\u590d\u7528\u7684wrapper:", itemWrapper);
                return next;
            }
        }
        return null;
    }

    /**
     * Updates the item's queued pre-render task with its new pending operations, or queues a new
     * task when the item has none.
     */
    public final void updatePreRenderedItem(MSCCustomScrollController.CustomItem customItem) {
        if (PatchProxy.isSupport(new Object[]{customItem}, this, changeQuickRedirect, 2807123)) {
            PatchProxy.accessDispatch(new Object[]{customItem}, this, changeQuickRedirect, 2807123);
            return;
        }
        if (!this.preRenderEnabled) {
            return;
        }
        int i = customItem.index;
        PreRenderTask preRenderTask = customItem.prerenderInfo;
        if (preRenderTask == null) {
            addPreRenderTask(customItem);
            return;
        }
        preRenderTask.updateOperations(customItem.pendingOps);
        MSCLogger.debug(TAG, null, "updatePreRenderedItem \u66f4\u65b0item\u7684\u9884\u6e32\u67d3\u4efb\u52a1, position:", i);
    }

    /**
     * Content offset computed by the controller from the last refreshed visibilityData; 0 without
     * a controller.
     */
    public int getComputeScrollY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13400257)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13400257);
        }
        MSCCustomScrollController mSCCustomScrollController = this.controller;
        if (mSCCustomScrollController == null) {
            return 0;
        }
        return mSCCustomScrollController.computeScrollY(this.visibilityData);
    }

    /**
     * Grid manager with sticky support. Items for which isFullSpan holds take all columns and the
     * rest take one.
     */
    public RecyclerView.LayoutManager getGridLayoutManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2865256)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2865256);
        }
        // Throwables from the inherited calls are passed to the runtime delegate's handleException
        // and not rethrown. The scroll override returns 0 in their place.
        StickyGridLayoutManager gridLayoutManager = new StickyGridLayoutManager<T>(getReactContext(), this.columnCount, this.orientation, false, getStickyHeaderProxy()) {
            @Override
            public final int scrollVerticallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(i, recycler, state);
                } catch (Throwable th) {
                    CustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(th instanceof Exception ? (Exception) th : new Exception(th));
                    return 0;
                }
            }

            @Override
            public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable th) {
                    CustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(th instanceof Exception ? (Exception) th : new Exception(th));
                }
            }
        };
        // Example: with columnCount 3, an item whose span field is 1 occupies 3 spans and any
        // other item occupies 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int i) {
                return CustomScrollView.this.isFullSpan(i) ? CustomScrollView.this.columnCount : 1;
            }
        });
        return gridLayoutManager;
    }

    /**
     * 0 when construction found no controller, which keeps the adapter empty.
     */
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16339208)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16339208);
        }
        MSCCustomScrollController mSCCustomScrollController = this.controller;
        if (mSCCustomScrollController == null) {
            return 0;
        }
        return mSCCustomScrollController.getItemCount();
    }

    /**
     * Records the position for createViewHolder. When the controller asks for limits, the pool
     * keeps up to 10 holders per keyed view type and 1 per other type.
     */
    @Override
    public final int getItemViewType(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 4788865)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 4788865);
        }
        this.pendingViewTypePosition = i;
        MSCCustomScrollController.CustomItem customItem = this.controller.getItem(i);
        int viewType = resolveViewType(customItem);
        if (this.controller.shouldLimitRecycledViews()) {
            if (customItem.hasKey) {
                getRecycledViewPool().setMaxRecycledViews(viewType, 10);
            } else {
                getRecycledViewPool().setMaxRecycledViews(viewType, 1);
            }
        }
        return viewType;
    }

    /**
     * Used for linear lists and for horizontal lists whatever their type. Masonry or grid arriving
     * here is reported through handleException without throwing, and a linear manager is still
     * returned.
     */
    public LinearLayoutManager getLinearLayoutManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12232630)) {
            return (LinearLayoutManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12232630);
        }
        if ((TextUtils.equals(this.layoutType, "masonry") || TextUtils.equals(this.layoutType, "grid")) && getReactContext() != null && getReactContext().getRuntimeDelegate() != null) {
            getReactContext().getRuntimeDelegate().handleException(new Exception("\u7011\u5e03\u6d41\u5e03\u5c40\u548cGrid\u5e03\u5c40\u4e0d\u652f\u6301\u6a2a\u5411\uff01\uff01\uff01\uff01"));
        }
        MSCLinearLayoutManager mSCLinearLayoutManager;
        if (this.orientation == RecyclerView.VERTICAL) {
            // Vertical lists get the sticky linear manager with exception guards. Horizontal ones
            // get a plain MSCLinearLayoutManager without guards.
            mSCLinearLayoutManager = new NewStickyLinearLayoutManager<T>(getReactContext(), this.orientation, false, getStickyHeaderProxy()) {
                @Override
                public final int scrollVerticallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        return super.scrollVerticallyBy(i, recycler, state);
                    } catch (Throwable th) {
                        if (CustomScrollView.this.getReactContext() != null && CustomScrollView.this.getReactContext().getRuntimeDelegate() != null) {
                            CustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(th instanceof Exception ? (Exception) th : new Exception(th));
                        }
                        return 0;
                    }
                }

                @Override
                public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Throwable th) {
                        CustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(th instanceof Exception ? (Exception) th : new Exception(th));
                    }
                }
            };
        } else {
            mSCLinearLayoutManager = new MSCLinearLayoutManager(getReactContext(), this.orientation, false);
        }
        return mSCLinearLayoutManager;
    }

    /**
     * Staggered manager. Sticky handling is on only for a sticky view with staggeredStickyEnabled.
     */
    public RecyclerView.LayoutManager getStaggeredGridLayoutManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5352368)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5352368);
        }
        StickyStaggeredGridLayoutManager staggeredLayoutManager = new StickyStaggeredGridLayoutManager<T>(this, this.columnCount, this.orientation, this.isStickyScrollView && this.staggeredStickyEnabled, getStickyHeaderProxy()) {
            @Override
            public final int scrollVerticallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(i, recycler, state);
                } catch (Throwable th) {
                    CustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(th instanceof Exception ? (Exception) th : new Exception(th));
                    return 0;
                }
            }

            @Override
            public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable th) {
                    CustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(th instanceof Exception ? (Exception) th : new Exception(th));
                }
            }
        };
        // GAP_HANDLING_NONE stops the manager from moving items between spans to close gaps.
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return staggeredLayoutManager;
    }

    /**
     * Each holder gets an empty FrameLayout tagged with a wrapper for the item at
     * pendingViewTypePosition and no view map. onBindViewHolder adds the item view to it. It
     * throws when the item is missing.
     */
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        CustomViewHolder holder;
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, 10661063)) {
            holder = (CustomViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, 10661063);
        } else {
            this.isCreatingViewHolder = true;
            FrameLayout frameLayout = new FrameLayout(getContext());
            MSCCustomScrollController.CustomItem customItem = this.controller.getItem(this.pendingViewTypePosition);
            if (customItem == null) {
                throw new RuntimeException("dataSource is null when onCreateViewHolder");
            }
            frameLayout.setTag(R.id.native_item_tag, new ItemWrapper(customItem, null));
            holder = new CustomViewHolder(frameLayout);
            // The sticky tag set here is what onBindViewHolder reads to take the sticky path.
            if (this.gridStickyEnabled && customItem.isSticky) {
                frameLayout.setTag(R.id.sticky_tag, Boolean.TRUE);
            }
        }
        return holder;
    }

    /**
     * Re-posts the pre-render frame callback when attached. Removing it first keeps it from being
     * queued twice.
     */
    @Override
    public final void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8938285)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8938285);
            return;
        }
        super.onAttachedToWindow();
        if (this.preRenderEnabled && this.choreographer != null) {
            this.choreographer.removeFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, this.frameCallback);
            this.choreographer.postFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, this.frameCallback);
        }
        if (this.relayoutOnAttach) {
            requestRelayout();
        }
    }

    /**
     * With roundImageAttachFix, resumes round image rendering inside plain items, meaning items
     * that are neither sticky nor keyed.
     */
    @Override
    public void onChildAttachedToWindow(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 4477369)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 4477369);
            return;
        }
        if (this.roundImageAttachFix) {
            ItemWrapper itemWrapper = (ItemWrapper) view.getTag(R.id.native_item_tag);
            if (itemWrapper != null) {
                MSCCustomScrollController.CustomItem customItem = itemWrapper.item;
                if (customItem != null && !customItem.isSticky && !customItem.hasKey) {
                    dispatchRoundImageState(view, true);
                }
            }
        }
        super.onChildAttachedToWindow(view);
    }

    /**
     * Pauses round images in plain items, then handles multi-column items. Without pre-render, the
     * item's native view is dropped and the frame is emptied. An ITEM_DISPOSE event carries its
     * position and tag.
     */
    @Override
    public final void onChildDetachedFromWindow(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13501210)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13501210);
            return;
        }
        if (this.roundImageAttachFix) {
            ItemWrapper itemWrapper = (ItemWrapper) view.getTag(R.id.native_item_tag);
            if (itemWrapper != null) {
                MSCCustomScrollController.CustomItem customItem = itemWrapper.item;
                if (customItem != null && !customItem.isSticky && !customItem.hasKey) {
                    dispatchRoundImageState(view, false);
                }
            }
        }
        super.onChildDetachedFromWindow(view);
        ItemWrapper itemWrapper2 = (ItemWrapper) view.getTag(R.id.native_item_tag);
        if (itemWrapper2 != null) {
            MSCCustomScrollController.CustomItem customItem2 = itemWrapper2.item;
            if (customItem2 != null && customItem2.isMultiColumn) {
                int tag = customItem2.tag;
                if (!this.preRenderEnabled) {
                    this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager().dropView(tag);
                    if (view instanceof ViewGroup) {
                        ((ViewGroup) view).removeAllViews();
                    }
                }
                // Linear scan for the item's current position by tag; -1 when no item matches.
                int position = -1;
                for (int i = 0; i < getItemCount(); i++) {
                    MSCCustomScrollController.CustomItem customItem3 = this.controller.getItem(i);
                    if (customItem3 != null && customItem3.tag == itemWrapper2.item.tag) {
                        position = i;
                        break;
                    }
                }
                this.eventEmitter.emitListBuilderEvent(this, ListBuilderEvent.EventType.ITEM_DISPOSE, position, tag);
            }
        }
    }

    /**
     * Stops the pre-render frame callback while detached; onAttachedToWindow posts it again.
     */
    @Override
    public final void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2102858)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2102858);
            return;
        }
        super.onDetachedFromWindow();
        if (this.preRenderEnabled) {
            ReactChoreographer reactChoreographer = this.choreographer;
            if (reactChoreographer != null) {
                reactChoreographer.removeFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, this.frameCallback);
            }
        }
    }

    /**
     * A list with scrolling disabled never intercepts. Taking over a gesture clears both latches,
     * so upper and lower events can fire again.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 1735879)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 1735879);
        }
        if (!this.scrollEnabled) {
            return false;
        }
        if (super.onInterceptTouchEvent(motionEvent)) {
            this.stickyShowing = false;
            this.topReached = false;
            return true;
        }
        return false;
    }

    @Override
    public final void onScrollStateChanged(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 12471192)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 12471192);
            return;
        }
        super.onScrollStateChanged(i);
        // Idle ends a programmatic scroll started by scrollToItem.
        if (i == RecyclerView.SCROLL_STATE_IDLE) {
            this.isScrollingTo = false;
        }
    }

    /**
     * Refreshes visibility data and emits scroll, scroll-to-upper and scroll-to-lower, then
     * updates the controller's viewport. All of it runs only when the emitter accepts the delta
     * or, with scrollWhileScrollingTo, during a scrollToItem.
     */
    @Override
    public final void onScrolled(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 14766414)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 14766414);
            return;
        }
        super.onScrolled(i, i2);
        if (this.eventEmitter.shouldEmitScroll(i, i2) || this.scrollWhileScrollingTo && this.isScrollingTo) {
            updateVisibilityData();
            if ((Math.abs(i) > 0 || Math.abs(i2) > 0) && !this.hasScrolled) {
                this.hasScrolled = true;
            }
            MSCCustomScrollController mSCCustomScrollController = this.controller;
            // A missing controller or scroll state ends the pass here, leaving lastScrollOffset
            // unchanged.
            MSCCustomScrollController.ScrollState scrollState = mSCCustomScrollController == null ? null : mSCCustomScrollController.computeScrollState(this.visibilityData, getHeight(), i2 > 0 && !this.stickyShowing);
            if (scrollState == null) {
                return;
            }
            if (MSCRenderPageConfig.isAlwaysDispatchScroll(this.mscContext.getRuntimeDelegate().getPageId(), this.mscContext.getRuntimeDelegate().getAppId(), this.mscContext.getRuntimeDelegate().getPagePath()) || this.hasScrolled) {
                // Dedup compares against the previous offset before it is overwritten below.
                // Example: a previous and new offset of 300 emit nothing.
                if (!this.scrollEventDedup || this.lastScrollOffset != scrollState.scrollOffset) {
                    // Deltas are reported negated.
                    this.eventEmitter.emitOnScroll(this, -i, -i2);
                }
                if (this.isScrollingTo) {
                    this.scrollEventSent = true;
                }
            }
            // Example for the upper check: an upward scroll (i2 < 0) reaching offset 40 with a 50
            // px threshold emits once, then topReached blocks repeats.
            int scrollOffset = this.lastScrollOffset = scrollState.scrollOffset;
            if (i2 < 0 && scrollOffset <= this.upperThreshold && !this.topReached) {
                this.eventEmitter.emitScrollToUpper(this);
                this.topReached = true;
            }
            // Not latched: every pass the controller reports at end emits scroll-to-lower again.
            if (scrollState.atEnd) {
                this.eventEmitter.emitScrollToLower(this);
                this.stickyShowing = true;
            }
            // The viewport is updated after any movement, and once the list has scrolled even with
            // zero deltas.
            if (i != 0 || i2 != 0 || this.hasScrolled) {
                this.controller.updateViewport(getHeight());
                this.controller.dispatchScroll(getHeight(), i2, this.isScrollingTo, true);
            }
        }
    }

    /**
     * Fills the holder's frame with the item's view. The view comes from a pre-render, a parked
     * view, a reuse diff, a sticky copy or the item's pending operations. Props are then applied,
     * the view is measured exactly to the item's width and height, and layout params are set for
     * the list type.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CustomViewHolder holder = (CustomViewHolder) viewHolder;
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, 5267429)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, 5267429);
            return;
        }
        long nanoTime = System.nanoTime();
        FrameLayout frameLayout = (FrameLayout) holder.itemView;
        // The sticky tag is set only by createViewHolder under grid sticky, yet isSticky &&
        // !gridStickyEnabled is tested below.
        boolean isSticky = frameLayout.getTag(R.id.sticky_tag) != null && (Boolean) frameLayout.getTag(R.id.sticky_tag);
        NativeViewHierarchyManager manager;
        // Sticky items outside grid sticky are built with the host's manager or the lazily made
        // private one. Everything else uses the page's manager.
        if (isSticky && !this.gridStickyEnabled) {
            if (this.stickyObserverFix) {
                manager = this.customScrollHost.getNativeViewHierarchyManager();
            } else if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7480513)) {
                manager = (NativeViewHierarchyManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7480513);
            } else {
                if (this.stickyHierarchyManager == null) {
                    UIImplementation implementation = this.uiImplementation;
                    this.stickyHierarchyManager = new NativeViewHierarchyManager(implementation.viewManagers, implementation.perfTracker);
                }
                manager = this.stickyHierarchyManager;
            }
        } else {
            manager = this.uiImplementation.operationQueue.getNativeViewHierarchyManager();
        }
        ItemWrapper itemWrapper = (ItemWrapper) frameLayout.getTag(R.id.native_item_tag);
        MSCCustomScrollController.CustomItem oldItem = itemWrapper.item;
        MSCCustomScrollController.CustomItem customItem = this.controller.getItem(i);
        // Both the holder's previous item and the item at i must exist.
        if (oldItem == null || customItem == null) {
            throw new RuntimeException("dataSource is null when onBindViewHolder");
        }
        // The frame is empty on a holder's first bind, and after onViewRecycled or a multi-column
        // detach has removed its child.
        View childView = frameLayout.getChildCount() == 0 ? null : frameLayout.getChildAt(0);
        View boundView;
        if (childView == null) {
            // If no pre-rendered view is ready, the current task is completed, the queued task for
            // i is pulled out and completed synchronously, and the lookup is tried once more.
            boundView = tryGetPreRenderView(customItem, i, manager);
            if (boundView == null) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 12847511)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 12847511);
                } else if (this.preRenderEnabled) {
                    finishCurrentPreRenderTask();
                    PreRenderTask matchedTask;
                    if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 5462976)) {
                        matchedTask = (PreRenderTask) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 5462976);
                    } else {
                        matchedTask = null;
                        Iterator<PreRenderTask> it = this.preRenderQueue.iterator();
                        while (it.hasNext()) {
                            PreRenderTask next = it.next();
                            if (next.position == i) {
                                it.remove();
                                matchedTask = next;
                                break;
                            }
                        }
                    }
                    // run the queued pre-render for this position right away
                    this.currentPreRenderTask = matchedTask;
                    finishCurrentPreRenderTask();
                }
                boundView = tryGetPreRenderView(customItem, i, manager);
            }
        } else {
            boundView = null;
        }
        String renderType;
        // A pre-rendered view is adopted with its own wrapper and moved into this frame if it
        // hangs elsewhere. Its task goes to status 3 and the item to recycleState 2.
        if (boundView != null) {
            itemWrapper = (ItemWrapper) boundView.getTag(R.id.native_item_tag);
            if (boundView.getParent() == null) {
                frameLayout.addView(boundView);
            } else if (boundView.getParent() != frameLayout) {
                ((ViewGroup) boundView.getParent()).removeView(boundView);
                frameLayout.addView(boundView);
            }
            // The render type stored on the pre-rendered view is used only for the log line.
            renderType = (String) boundView.getTag(R.id.native_item_prerender_type);
            customItem.recycleState = 2;
            PreRenderTask preRenderTask = customItem.prerenderInfo;
            if (preRenderTask != null) {
                preRenderTask.status = 3;
            } else {
                LogUtil.error(this.mscContext, "onBindViewHolder preRenderItem null:", "position:", i, customItem.tag, boundView.hashCode());
            }
            itemWrapper.item = customItem;
            frameLayout.setTag(R.id.native_item_tag, itemWrapper);
        } else {
            // Keyed items reuse views. With pre-render on, a non-sticky empty frame first tries a
            // parked view and collects the views detached from its old item. Otherwise the frame's
            // own child, which may be null, is the reuse target.
            if (customItem.hasKey) {
                SparseArray<View> recycledViewMap;
                String prefix;
                if (this.preRenderEnabled && !isSticky && childView == null && (boundView = tryGetRecycledView(customItem, i, manager, false)) != null) {
                    itemWrapper = (ItemWrapper) boundView.getTag(R.id.native_item_tag);
                    oldItem = itemWrapper.item;
                    frameLayout.addView(boundView);
                    itemWrapper.item = customItem;
                    frameLayout.setTag(R.id.native_item_tag, itemWrapper);
                    recycledViewMap = this.reuseManager.removeDetachedItems(oldItem.tag, boundView);
                    prefix = "\u9884\u6e32\u67d3\u56de\u6536-";
                } else {
                    prefix = "";
                    boundView = childView;
                    recycledViewMap = null;
                }
                // With nothing to reuse, the item is rendered fresh from its shadow node.
                if (boundView == null) {
                    boundView = this.reuseManager.renderView(customItem.reuseHolder.shadowNode, manager);
                    frameLayout.addView(boundView);
                    renderType = "\u590d\u7528-\u65b0\u5efaitem";
                } else if (this.preRenderEnabled && !isSticky && recycledViewMap != null) {
                    this.reuseManager.diffViews(oldItem.reuseHolder, customItem.reuseHolder, manager, itemWrapper.viewMap, boundView.getId(), CustomScrollView.getReuseConfig(), false, null, recycledViewMap, null, this.scrollViewReuseFix);
                    renderType = prefix + "\u590d\u7528-\u590d\u7528RecycledItem";
                } else {
                    this.reuseManager.diffNodes(oldItem.reuseHolder, customItem.reuseHolder, manager, itemWrapper.viewMap, boundView.getId(), CustomScrollView.getReuseConfig(), this.scrollViewReuseFix);
                    renderType = prefix + "\u590d\u7528-\u590d\u7528-" + oldItem.index;
                }
                // Whichever path ran, the view map is collected again from the new shadow node,
                // and the item's pending operation list is emptied.
                itemWrapper.viewMap = this.reuseManager.collectNodeViews(manager, customItem.reuseHolder.shadowNode);
                List<UIViewOperationQueue.UIOperation> pendingOps = customItem.pendingOps;
                if (pendingOps != null) {
                    pendingOps.clear();
                }
            } else {
                // Sticky non-keyed items are built or diffed as a separate copy through the sticky
                // manager.
                if (isSticky) {
                    if (childView == null) {
                        ListNode listNode = customItem.reuseHolder.shadowNode;
                        // the copy's own manager builds views under the page root, so it needs the root view
                        if (manager.resolveView(listNode.rootTag) == null) {
                            manager.addRootView(listNode.rootTag, this.uiImplementation.operationQueue.getNativeViewHierarchyManager().resolveView(listNode.rootTag));
                        }
                        childView = this.reuseManager.renderView(listNode, manager);
                        frameLayout.addView(childView);
                        renderType = "\u5438\u9876-\u65b0\u5efaitem";
                    } else {
                        this.reuseManager.diffNodes(oldItem.reuseHolder, customItem.reuseHolder, manager, itemWrapper.viewMap, childView.getId(), CustomScrollView.getReuseConfig(), this.scrollViewReuseFix);
                        renderType = "\u5438\u9876-diff";
                    }
                    itemWrapper.viewMap = this.reuseManager.collectNodeViews(manager, customItem.reuseHolder.shadowNode);
                } else if (!customItem.isMultiColumn) {
                    for (UIViewOperationQueue.UIOperation operation : this.controller.getPendingOps(customItem)) {
                        operation.execute();
                    }
                    if (childView == null) {
                        childView = manager.resolveView(customItem.tag);
                        // the item's view may still hang in its section's view, which a custom list never shows
                        if (childView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) childView.getParent()).removeView(childView);
                        }
                        frameLayout.addView(childView);
                        renderType = "\u4e0d\u590d\u7528-\u4e0d\u652f\u6301\u56de\u6536-\u65b0\u5efaitem";
                    } else {
                        renderType = "\u4e0d\u590d\u7528-\u4e0d\u652f\u6301\u56de\u6536-\u66f4\u65b0item";
                    }
                } else if (childView == null) {
                    if (this.isCreatingViewHolder) {
                        for (UIViewOperationQueue.UIOperation operation : this.controller.getPendingOps(customItem)) {
                            operation.execute();
                        }
                        childView = manager.resolveView(customItem.tag);
                        renderType = "\u4e0d\u590d\u7528-\u652f\u6301\u56de\u6536-\u65b0\u5efaitem";
                    } else {
                        ListNode listNode = customItem.reuseHolder.shadowNode;
                        childView = this.reuseManager.renderView(listNode, manager);
                        renderType = "\u4e0d\u590d\u7528-\u652f\u6301\u56de\u6536-\u91cd\u5efaitem";
                    }
                    // the item's view may still hang in its section's view, which a custom list never shows
                    if (childView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) childView.getParent()).removeView(childView);
                    }
                    frameLayout.addView(childView);
                    this.eventEmitter.emitListBuilderEvent(this, ListBuilderEvent.EventType.ITEM_BUILD, i, customItem.tag);
                } else {
                    for (UIViewOperationQueue.UIOperation operation : this.controller.getPendingOps(customItem)) {
                        operation.execute();
                    }
                    renderType = "\u4e0d\u590d\u7528-\u652f\u6301\u56de\u6536-\u66f4\u65b0item";
                }
                boundView = childView;
            }
            itemWrapper.item = customItem;
            // Bound without a pre-render: recycleState 3.
            customItem.recycleState = 3;
        }
        boundView.setTag(R.id.native_item_tag, itemWrapper);
        applyItemProps(manager, customItem);
        // The item view is measured exactly to the item's size. Sticky items also measure the
        // frame, so the frame has a size before the layout pass.
        boundView.measure(View.MeasureSpec.makeMeasureSpec(customItem.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(customItem.height, View.MeasureSpec.EXACTLY));
        if (customItem.isSticky) {
            frameLayout.measure(View.MeasureSpec.makeMeasureSpec(customItem.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(customItem.height, View.MeasureSpec.EXACTLY));
        }
        // Masonry layout params are left to the subclass. Grid and linear frames take the measured
        // size of the item view.
        if (TextUtils.equals("masonry", this.layoutType)) {
            layoutMasonryItem(i, customItem, boundView, frameLayout);
        } else if (TextUtils.equals("grid", this.layoutType)) {
            frameLayout.setLayoutParams(new GridLayoutManager.LayoutParams(boundView.getMeasuredWidth(), boundView.getMeasuredHeight()));
        } else {
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(boundView.getMeasuredWidth(), boundView.getMeasuredHeight()));
        }
        this.uiImplementation.perfTracker.recordLayer(-1, 8, nanoTime);
        onItemBound(customItem, holder, frameLayout);
        // The bound view's id should equal the item's tag; a mismatch is reported and binding goes
        // on.
        if (boundView.getId() != customItem.tag) {
            getReactContext().getRuntimeDelegate().reportMessage(ReportUtils.buildMessage("bind error", boundView.getId(), customItem.tag));
        }
        // Cleared here, so only the first bind after createViewHolder sees it set.
        this.isCreatingViewHolder = false;
        MSCLogger.info(TAG, "onBindViewHolder end " + i + " " + renderType + " " + customItem.itemType);
    }

    /**
     * A negative value is only logged and is still passed to the controller. Values of 0 or more
     * are first checked by DimensionUtil.
     */
    @Override
    public void setLowerThreshold(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 1954392)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 1954392);
            return;
        }
        if (i < 0) {
            LogUtil.error(getContext(), "[CustomScrollView] lowerThreshold < 0");
        } else {
            DimensionUtil.checkThreshold(i);
        }
        MSCCustomScrollController mSCCustomScrollController = this.controller;
        if (mSCCustomScrollController == null) {
            return;
        }
        mSCCustomScrollController.setLowerThreshold(i);
    }

    /**
     * Negative values are logged and clamped to 0, fractions are truncated by the int cast, and
     * the call is dropped until the controller is ready.
     */
    @Override
    public void setScrollTop(double d) {
        if (PatchProxy.isSupport(new Object[]{new Double(d)}, this, changeQuickRedirect, 15615304)) {
            PatchProxy.accessDispatch(new Object[]{new Double(d)}, this, changeQuickRedirect, 15615304);
            return;
        }
        if (d < 0.0d) {
            LogUtil.error(getContext(), "[CustomScrollView] scrollTop < 0");
            d = 0.0d;
        }
        MSCCustomScrollController mSCCustomScrollController = this.controller;
        if (mSCCustomScrollController != null && mSCCustomScrollController.isReady()) {
            this.controller.scrollTo((int) d);
        }
    }

    /**
     * Builds the decoration from the current column count and sticky flags. Its host adapter reads
     * sections, items and layouts from the controller at use time, so it follows later controller
     * changes.
     */
    private GridItemDecoration getCustomScrollViewDecoration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9449663)) {
            return (GridItemDecoration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9449663);
        }
        return new GridItemDecoration(this.columnCount, this.isStickyScrollView, this.staggeredStickyEnabled, this.decorationFixEnabled, this.gridStickyEnabled, new GridHostAdapter() {
            @Override
            public final void forEachSection(Consumer<GridViewsInfo.SectionInfo> consumer) {
                MSCCustomScrollController controller = CustomScrollView.this.controller;
                if (PatchProxy.isSupport(new Object[]{consumer}, controller, MSCCustomScrollController.changeQuickRedirect, 13091025)) {
                    PatchProxy.accessDispatch(new Object[]{consumer}, controller, MSCCustomScrollController.changeQuickRedirect, 13091025);
                } else {
                    GridViewsInfo gridViewsInfo = controller.gridViewsInfo;
                    if (gridViewsInfo != null) {
                        gridViewsInfo.forEachView(consumer);
                    }
                }
            }

            @Override
            public final int getSpanPosition(View view) {
                // Span index applies only to staggered layouts; every other manager reports 0.
                if (CustomScrollView.this.currentLayoutManager instanceof StaggeredGridLayoutManager) {
                    return ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                }
                return 0;
            }

            @Override
            public final MSCCustomScrollController.CustomItem getItem(int i) {
                return CustomScrollView.this.controller.getItem(i);
            }

            @Override
            public final MSCCustomScrollController.ItemLayout getItemLayout(int i) {
                return CustomScrollView.this.controller.getItem(i).layout;
            }

            @Override
            public final boolean isFullSpan(int i) {
                return CustomScrollView.this.isFullSpan(i);
            }
        });
    }

    /**
     * View types come from the controller's static mapping, so parked views and holders match by
     * the same rule.
     */
    public final int resolveViewType(MSCCustomScrollController.CustomItem customItem) {
        if (PatchProxy.isSupport(new Object[]{customItem}, this, changeQuickRedirect, 5559408)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{customItem}, this, changeQuickRedirect, 5559408);
        }
        return MSCCustomScrollController.getViewType(customItem);
    }

    /** Smallest (first) or largest (last) of the per-span positions, ignoring unset (-1) spans. */
    private static int findEdgePosition(int[] positions, boolean last) {
        int edge = -1;
        for (int position : positions) {
            if (position >= 0 && (edge < 0 || (last ? position > edge : position < edge))) {
                edge = position;
            }
        }
        return edge;
    }

    /**
     * A recycled keyed item gives its views up for the next item of its type: with pre-render on,
     * the views are detached from their tags and the item view goes to the recycled-view cache,
     * where tryGetRecycledView finds it.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!this.preRenderEnabled || !(holder.itemView instanceof ViewGroup)) {
            return;
        }
        ViewGroup frame = (ViewGroup) holder.itemView;
        View child = frame.getChildCount() == 0 ? null : frame.getChildAt(0);
        ItemWrapper wrapper = child == null ? null : (ItemWrapper) child.getTag(R.id.native_item_tag);
        if (wrapper == null || wrapper.item == null || !wrapper.item.hasKey || wrapper.item.reuseHolder == null) {
            return;
        }
        this.reuseManager.detachItemViews(this.viewId, wrapper, this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager());
        frame.removeView(child);
        this.recycledViews.add(child);
    }

    /**
     * False for an out-of-range position where getItem returns null.
     */
    public final boolean isStickyItem(int i) {
        MSCCustomScrollController.CustomItem item = this.controller.getItem(i);
        return item != null && item.isSticky;
    }

    /** Reuse options passed to the reuse diff: none are set. */
    public static int getReuseConfig() {
        return 0;
    }

    /**
     * An item counts as full span when its span field equals 1.
     */
    public final boolean isFullSpan(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 13258690)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 13258690);
        }
        return this.controller.getItem(i).span == 1;
    }

    /**
     * Called by refreshList before any adapter notification, with refreshList's first flag.
     */
    public abstract void applyStickyHeader(GroupStickyHeader groupStickyHeader, boolean z);

    /**
     * A limit of 0 drops the pooled holders of that view type and keeps no more of them.
     */
    public final void clearRecycledPool(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 13361059)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 13361059);
            return;
        }
        getRecycledViewPool().setMaxRecycledViews(i, 0);
    }

    /**
     * Called from onBindViewHolder for masonry lists after measuring. It is responsible for the
     * frame's layout params.
     */
    public abstract void layoutMasonryItem(int i, MSCCustomScrollController.CustomItem customItem, View view, FrameLayout frameLayout);

    /**
     * Called near the end of each bind, after measuring and layout params and before the id check.
     */
    public abstract void onItemBound(MSCCustomScrollController.CustomItem customItem, CustomViewHolder holder, FrameLayout frameLayout);

    @Override
    public final boolean supportsNativeScroll() {
        return true;
    }

    /**
     * Reports the id given at construction instead of the View id field.
     */
    @Override
    public int getId() {
        return this.viewId;
    }

    public ReactContext getReactContext() {
        return this.mscContext;
    }

    /**
     * Horizontal lists report the scroll-into-view offset on X; vertical lists report 0 here.
     */
    @Override
    public double getScrollIntoViewOffsetX() {
        return this.orientation == RecyclerView.VERTICAL ? 0.0d : this.scrollIntoViewOffset;
    }

    @Override
    public double getScrollIntoViewOffsetY() {
        return this.orientation == RecyclerView.VERTICAL ? this.scrollIntoViewOffset : 0.0d;
    }

    /**
     * Supplied by the subclass and given to each sticky layout manager built in this class.
     */
    public abstract AbsStickyHandlerProxy<T> getStickyHeaderProxy();

    @Override
    public final boolean isFlingDisabled() {
        return false;
    }

    /**
     * Accepted and ignored.
     */
    @Override
    public void setEnableBackToTop(boolean z2) {
    }

    @Override
    public void setEnhanced(boolean z2) {
    }

    @Override
    public void setScrollIntoViewOffset(double d) {
        if (PatchProxy.isSupport(new Object[]{new Double(d)}, this, changeQuickRedirect, 14740215)) {
            PatchProxy.accessDispatch(new Object[]{new Double(d)}, this, changeQuickRedirect, 14740215);
            return;
        }
        this.scrollIntoViewOffset = d;
    }

    /**
     * Accepted and ignored; horizontal positioning goes through scrollToItem and the controller.
     */
    @Override
    public void setScrollLeft(double d) {
    }

    @Override
    public void setScrollWithAnimation(boolean z2) {
        this.scrollWithAnimation = z2;
    }

    @Override
    public void setShowScrollbar(boolean z2) {
    }

    /**
     * Negative values are clamped to 0.
     */
    @Override
    public void setUpperThreshold(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 3947896)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 3947896);
            return;
        }
        this.upperThreshold = Math.max(i, 0);
    }

    /**
     * Accumulator passed to controller.collectGridInfo for each item node. setupLayoutManager
     * reads maxColumnCount as the column count and hasGridLayout to choose masonry.
     */
    public static final class GridInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean hasGridLayout;
        public int maxColumnCount;

        public GridInfo(boolean z, int i) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, 10420735)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, 10420735);
                return;
            }
            this.hasGridLayout = z;
            this.maxColumnCount = i;
        }

        @Override
        public final String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13389397)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13389397);
            }
            return new StringBuilder("GirdInfo{hasGridLayout=").append(hasGridLayout)
                    .append(", maxColumnCount=").append(maxColumnCount).append('}').toString();
        }
    }

    /**
     * Object stored under native_item_tag on item views and frames: the item currently shown and,
     * for keyed items, a map from node tag to native view used by the reuse diff and
     * syncNativeViews.
     */
    public static final class ItemWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MSCCustomScrollController.CustomItem item;
        public Map<Integer, View> viewMap;

        public ItemWrapper(MSCCustomScrollController.CustomItem item, Map<Integer, View> map) {
            if (PatchProxy.isSupport(new Object[]{item, map}, this, changeQuickRedirect, 770091)) {
                PatchProxy.accessDispatch(new Object[]{item, map}, this, changeQuickRedirect, 770091);
                return;
            }
            this.item = item;
            this.viewMap = map;
        }
    }

    /**
     * Holder for the FrameLayout that createViewHolder makes. It adds no state of its own.
     */
    public static final class CustomViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CustomViewHolder(View view) {
            super(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 14977167)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 14977167);
            }
        }
    }
}
