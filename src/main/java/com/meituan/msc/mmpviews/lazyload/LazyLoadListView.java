/*
 * Shows lazily loaded items in a RecyclerView, with item count, view types, item views and heights
 * supplied by a LazyLoadScrollController looked up by id. The adapter calls back into
 * createViewHolder and bindViewHolder, which run the controller's pending UI operations for an
 * item tag, resolve the item view and measure it to the list width and the item height. Data
 * changes become adapter range notifications followed by a relayout. Scrolling emits scroll, upper
 * and lower events and pushes fresh visibility data to the controller. As a nested-scroll parent
 * the list works only with child scroll views whose ids are registered in fixedViewIds, and it
 * hands fling velocity between them and itself at either edge.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.adapter.DelegatingAdapter;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.mmpviews.lazyload.event.LazyLoadEventEmitter;
import com.meituan.msc.mmpviews.lazyload.item.LazyLoadScrollItemView;
import com.meituan.msc.mmpviews.list.ListRecyclerView;
import com.meituan.msc.mmpviews.list.msclist.data.DiffRange;
import com.meituan.msc.mmpviews.refresh.NestedRefreshLayout;
import com.meituan.msc.mmpviews.scroll.NestedScrollLayout;
import com.meituan.msc.mmpviews.scroll.ScrollContainer;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollChild;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollListener;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollView;
import com.meituan.msc.mmpviews.shell.ViewShellStyle;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class LazyLoadListView extends ListRecyclerView implements LazyLoadHost,
        android.support.v4.view.NestedScrollingParent2, NestedScrollListener, NestedScrollChild {
    /**
     * Each method below first asks PatchProxy whether this redirect handles the call; if it does,
     * the arguments go through accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScrollListener scrollListener;
    public FlingScrollListener flingScrollListener;
    public FlingListener flingListener;
    /**
     * Source of item count, tags, heights and pending view operations; it also receives visibility
     * and scroll-top updates, so it must be set before any adapter or scroll callback runs.
     */
    public LazyLoadScrollController controller;
    public LazyLoadEventEmitter lazyLoadEvents;
    /**
     * Reused snapshot of the first and last visible items; updateVisibilityData overwrites it in
     * place, and getComputeScrollY reads it without refreshing.
     */
    public DiffRange visibilityData;
    /**
     * Pixel distance from the top within which an upward scroll emits scroll-to-upper; negative
     * values are clamped to 0 by setUpperThreshold.
     */
    public int upperThreshold;
    public int lowerThreshold;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; while set, onInterceptTouchEvent
     * never takes the gesture from the child.
     */
    public boolean nestedScrollActive;
    public android.support.v4.view.NestedScrollingParentHelper nestedScrollHelper;
    /**
     * Scratch array handed to dispatchNestedPreScroll so the ancestors' consumed distance can be
     * read without allocating on each scroll step.
     */
    public int[] scrollConsumed;
    public boolean scrollWithAnimation;
    /**
     * Y of the previous DOWN or MOVE event, used to find the drag direction in
     * onInterceptTouchEvent.
     */
    public float lastTouchY;
    /**
     * Velocity that FlingScrollListener passes to a registered child in the last item once the
     * list hits its bottom.
     */
    public FlingHelper flingHelper;
    /**
     * Velocity recorded by FlingListener when a nested child starts a fling; transferFling gives
     * it back to the list when the child hits its edge.
     */
    public FlingHelper nestedFlingHelper;
    // 最近一次查询 view type 的 item 位置
    public int viewType;
    /**
     * Ids of child scroll views currently allowed to nest-scroll with this list; filled by
     * onScrolled2, emptied by onScrollStopped, checked by onStartNestedScroll and the fling
     * handoff.
     */
    public HashSet fixedViewIds;
    /**
     * Latch that stops scroll-to-lower from firing on every step; cleared on relayout and when a
     * new drag is intercepted.
     */
    public boolean reachedBottom;
    public boolean reachedTop;
    public DelegatingAdapter<ItemViewHolder> adapter;
    public UIImplementation uiImplementation;
    /**
     * Resets both reach latches, then measures the list exactly at its current size and lays it
     * out in place, so the adapter's changes show without waiting for a separate layout request.
     */
    public Runnable layoutTask;

    /**
     * When true, bindViewHolder pins each item's layout params to its measured size.
     */
    public boolean measureItemsExactly;

    static {
        PaladinReporter.reportId(-1711684245464623692L);
    }

    /**
     * The int is the controller id in the registry and the boolean is passed to setScrollEnabled.
     */
    public LazyLoadListView(int i, MSCContext mSCContext, boolean z) {
        super(mSCContext);
        Object[] objArr = {Integer.valueOf(i), mSCContext, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11714187)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11714187);
            return;
        }
        new ViewShellStyle(this);
        this.lazyLoadEvents = new LazyLoadEventEmitter();
        this.visibilityData = new DiffRange();
        // Both thresholds start at 50 dp converted to pixels.
        this.upperThreshold = DimensionUtil.dpToPx(50.0f);
        this.lowerThreshold = DimensionUtil.dpToPx(50.0f);
        this.fixedViewIds = new HashSet();
        this.reachedBottom = false;
        this.reachedTop = false;
        this.layoutTask = new Runnable() {
            public final void run() {
                LazyLoadListView.this.reachedBottom = false;
                LazyLoadListView.this.reachedTop = false;
                LazyLoadListView.this.measure(MeasureSpec.makeMeasureSpec(LazyLoadListView.this.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(LazyLoadListView.this.getHeight(), MeasureSpec.EXACTLY));
                LazyLoadListView.this.layout(LazyLoadListView.this.getLeft(), LazyLoadListView.this.getTop(), LazyLoadListView.this.getRight(), LazyLoadListView.this.getBottom());
            }
        };
        // The delegating adapter calls back into this view for counts, types, creation and
        // binding, which is why the controller lookup below must succeed before the first layout.
        this.adapter = new DelegatingAdapter<>(this);
        setAdapter(this.adapter);
        this.uiImplementation = mSCContext.getUIManagerModule().getUIImplementation();
        this.controller = mSCContext.getUIManagerModule().getLazyLoadControllerRegistry().getController(i);
        // Registers this view with the controller so the controller can call relayout,
        // applyDataChanges or scrollToItem on it.
        this.controller.setListView(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mSCContext);
        setLayoutManager(linearLayoutManager);
        // With no item animator, notified changes take effect at once instead of being animated.
        setItemAnimator(null);
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 6336099)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 6336099);
        } else {
            this.nestedScrollHelper = new android.support.v4.view.NestedScrollingParentHelper(this);
            this.scrollConsumed = new int[2];
            this.flingHelper = new FlingHelper(getContext());
            this.nestedFlingHelper = new FlingHelper(getContext());
            this.flingScrollListener = new FlingScrollListener();
            this.flingListener = new FlingListener();
            this.scrollListener = new ScrollListener();
            Object[] objArr3 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 12668339)) {
                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 12668339);
            } else {
                setOnFlingListener(new LazyLoadScrollListener(this));
            }
            // Edge glow is turned off.
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        setScrollEnabled(z);
        this.measureItemsExactly = MSCRenderConfig.shouldSetItemLayoutParams();
        this.stopNestedOnTouchUp = mSCContext.getRuntimeDelegate().enableNestedStopFix();
    }

    /**
     * Depth-first search for the first view implementing the support NestedScrollingChild
     * interface, skipping NestedRefreshLayout itself but still searching inside it; null input or
     * a tree without one yields null.
     */
    public final View findNestedScrollChild(View view) {
        Object[] objArr = new Object[1];
        objArr[0] = view;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13680192)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13680192);
        }
        if (view == null) {
            return null;
        }
        if (view instanceof android.support.v4.view.NestedScrollingChild && !(view instanceof NestedRefreshLayout)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View nestedChild = findNestedScrollChild(viewGroup.getChildAt(i));
                if (nestedChild != null) {
                    return nestedChild;
                }
            }
        }
        return null;
    }

    /**
     * Converts the requested offset for item position i into the scroll distance to apply. Without
     * scrollTopFixEnabled the offset i2 is returned as is; otherwise the controller derives it
     * from freshly read visibility data, and any Throwable is reported and falls back to i2.
     */
    public final int adjustScrollOffset(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15054437)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15054437)).intValue();
        }
        if (!this.controller.scrollTopFixEnabled) {
            return i2;
        }
        try {
            DiffRange listVisibilityData = getListVisibilityData();
            return this.controller.getItemOffset(listVisibilityData, i, i2);
        } catch (Throwable th) {
            LogUtil.reportError(getContext(), th.getMessage());
            return i2;
        }
    }

    /**
     * Runs layoutTask at once on the UI thread; from any other thread it is posted, so callers off
     * the UI thread see the new layout only later.
     */
    public final void relayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 66148)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 66148);
        } else if (UiThreadUtil.isOnUiThread()) {
            this.layoutTask.run();
        } else {
            post(this.layoutTask);
        }
    }

    /**
     * Lists are removed, inserted and changed positions, applied in that order. Each range starts
     * at the list's first entry, so a contiguous list such as [3,4,5] becomes a removal of 3 items
     * at position 3. A removed or inserted list that the controller does not treat as contiguous
     * replaces everything with a full data-set change and returns early, so later lists are not
     * applied separately. A changed list that is not contiguous is sent one position at a time.
     * Empty lists are skipped.
     */
    public final void applyDataChanges(List<Integer> list, List<Integer> list2, List<Integer> list3) {
        Object[] objArr = {list, list2, list3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15181950)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15181950);
            return;
        }
        if (list.size() > 0) {
            if (!this.controller.isContiguous(list)) {
                this.adapter.dispatchDataSetChanged();
                relayout();
                return;
            }
            this.adapter.dispatchItemRangeRemoved(list.get(0).intValue(), list.size());
        }
        if (list2.size() > 0) {
            if (!this.controller.isContiguous(list2)) {
                this.adapter.dispatchDataSetChanged();
                relayout();
                return;
            }
            this.adapter.dispatchItemRangeInserted(list2.get(0).intValue(), list2.size());
        }
        if (list3.size() > 0) {
            if (this.controller.isContiguous(list3)) {
                this.adapter.dispatchItemRangeChanged(list3.get(0).intValue(), list3.size());
            } else {
                for (Integer position : list3) {
                    this.adapter.dispatchItemChanged(position.intValue());
                }
            }
        }
        relayout();
    }

    /**
     * i is an absolute scroll target, i2 an item position and i3 an offset within that item. In
     * the animated scroll-top-fix path the distance is the target minus the current scroll value,
     * for example 1200 - 800 = 400 px scrolled smoothly along the list's axis.
     */
    public final void scrollToItem(int i, int i2, int i3) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16703200)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16703200);
            return;
        }
        if (this.scrollWithAnimation) {
            if (this.controller.scrollTopFixEnabled) {
                int i4 = i - getComputeScrollY();
                smoothScrollBy(this.orientation == RecyclerView.VERTICAL ? 0 : i4, this.orientation == RecyclerView.VERTICAL ? i4 : 0);
                return;
            }
            smoothScrollToPosition(i2);
            int adjustScrollOffset = adjustScrollOffset(i2, i3);
            smoothScrollBy(this.orientation == RecyclerView.VERTICAL ? 0 : adjustScrollOffset, this.orientation != RecyclerView.VERTICAL ? 0 : adjustScrollOffset);
            return;
        }
        // Without animation the list jumps to the position and relays out so the adjusted offset
        // is computed from the new visible items; this holds only on the UI thread, since relayout
        // otherwise posts its work.
        scrollToPosition(i2);
        relayout();
        int adjustScrollOffset2 = adjustScrollOffset(i2, i3);
        int i5 = 0;
        int i6 = this.orientation == RecyclerView.VERTICAL ? 0 : adjustScrollOffset2;
        if (this.orientation == RecyclerView.VERTICAL) {
            i5 = adjustScrollOffset2;
        }
        scrollBy(i6, i5);
    }

    /**
     * Walks the subtree and tells every MPRoundImageView whether it joined (true) or left (false)
     * the list; it does not look inside an MPRoundImageView.
     */
    public final void updateRoundImages(View view, boolean z) {
        Object[] objArr = {view, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16744155)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16744155);
        } else if (view instanceof MPRoundImageView) {
            MPRoundImageView mPRoundImageView = (MPRoundImageView) view;
            if (z) {
                mPRoundImageView.onAttachedToList();
            } else {
                mPRoundImageView.onDetachedFromList();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                updateRoundImages(viewGroup.getChildAt(i), z);
            }
        }
    }

    /**
     * Fills visibilityData with the first and last visible positions, the leading edge of each
     * item (top when vertical, left otherwise) and their sizes. When a view cannot be found, for
     * example in an empty list, its offset and size fields become 0. With a layout manager other
     * than LinearLayoutManager, the positions are left as they were and all sizes and offsets
     * become 0.
     */
    public final void updateVisibilityData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16058853)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16058853);
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        View firstView = null;
        View lastView;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            this.visibilityData.firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            this.visibilityData.lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            firstView = linearLayoutManager.findViewByPosition(this.visibilityData.firstPosition);
            lastView = linearLayoutManager.findViewByPosition(this.visibilityData.lastPosition);
        } else {
            lastView = null;
        }
        this.visibilityData.firstOffset = firstView == null ? 0 : this.orientation == RecyclerView.VERTICAL ? firstView.getTop() : firstView.getLeft();
        this.visibilityData.lastOffset = lastView == null ? 0 : this.orientation == RecyclerView.VERTICAL ? lastView.getTop() : lastView.getLeft();
        this.visibilityData.firstWidth = firstView == null ? 0 : firstView.getWidth();
        this.visibilityData.firstHeight = firstView == null ? 0 : firstView.getHeight();
        this.visibilityData.lastWidth = lastView == null ? 0 : lastView.getWidth();
        this.visibilityData.lastHeight = lastView == null ? 0 : lastView.getHeight();
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull View view, @NonNull View view2, int i, int i2) {
        Object[] objArr = {view, view2, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1347891)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1347891);
            return;
        }
        // Setting this flag makes onInterceptTouchEvent stand aside until onStopNestedScroll.
        this.nestedScrollActive = true;
        this.nestedScrollHelper.onNestedScrollAccepted(view, view2, i, i2);
        // Starts a vertical nested scroll of the same type toward this list's own ancestors so
        // they can share the child's scroll.
        startNestedScroll(2, i2);
        // The target gets flingListener so a fling it starts records its velocity for a later
        // handoff back to this list.
        if (view2 instanceof NestedScrollLayout) {
            FlingListener flingListener2 = this.flingListener;
            flingListener2.targetView = view2;
            ((NestedScrollLayout) view2).setOnFlingListener(flingListener2);
        } else if (view2 instanceof RecyclerView) {
            FlingListener flingListener3 = this.flingListener;
            flingListener3.targetView = view2;
            ((RecyclerView) view2).setOnFlingListener(flingListener3);
        }
    }

    @Override
    public final void onNestedScroll(@NonNull View view, int i, int i2, int i3, int i4, int i5) {
        Object[] objArr = {view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2673269)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2673269);
        } else if (i5 == 0) {
            scrollBy(0, i4);
        }
    }

    @Override
    public final void onStopNestedScroll(@NonNull View view, int i) {
        Object[] objArr = {view, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10413337)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10413337);
            return;
        }
        this.nestedScrollActive = false;
        this.nestedScrollHelper.onStopNestedScroll(view, i);
        stopNestedScroll(i);
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 515161)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 515161)).intValue();
        }
        // Item count comes from the controller alone, not from any data held here.
        return this.controller.getItemCount();
    }

    public DiffRange getListVisibilityData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9690111)) {
            return (DiffRange) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9690111);
        }
        updateVisibilityData();
        return this.visibilityData;
    }

    @Override
    public final int getItemViewType(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4002881)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4002881)).intValue();
        }
        // createViewHolder receives only the type, so it reads this position to find the item,
        // which relies on this call being made for the same position just before a holder is
        // created.
        this.viewType = i;
        return this.controller.getItemTag(i);
    }

    @Override
    public int getNestedScrollAxes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12916659)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12916659)).intValue();
        }
        return this.nestedScrollHelper.getNestedScrollAxes();
    }

    public int getComputeScrollY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9013994)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9013994)).intValue();
        }
        // Reads the cached visibilityData; callers that need a current value refresh it first, as
        // onScrolled does.
        return this.controller.getItemTop(this.visibilityData);
    }

    @Override
    public final void onChildAttachedToWindow(@NonNull View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14744661)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14744661);
            return;
        }
        // Round images are notified before the superclass handles the attach.
        updateRoundImages(view, true);
        super.onChildAttachedToWindow(view);
    }

    @Override
    public final void onChildDetachedFromWindow(@NonNull View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9863453)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9863453);
            return;
        }
        updateRoundImages(view, false);
        super.onChildDetachedFromWindow(view);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1318785)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1318785)).booleanValue();
        }
        // A disabled list or an active nested scroll never intercepts, leaving the whole gesture
        // to the children.
        if (!this.scrollEnabled || this.nestedScrollActive) {
            return false;
        }
        float y = motionEvent.getY();
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Positive when the finger moves up, which is a downward scroll of content; for
                // example 500 then 480 gives 20.
                float f = this.lastTouchY - y;
                this.lastTouchY = y;
                View findNestedScrollChild = findNestedScrollChild(findChildViewUnder(motionEvent.getX(), motionEvent.getY()));
                // If the nested scroll child under the finger can still move in the drag
                // direction, the gesture is left to it so the inner view scrolls first.
                if (findNestedScrollChild != null && findNestedScrollChild.canScrollVertically((int) f)) {
                    return false;
                }
            }
        } else {
            this.lastTouchY = y;
        }
        boolean intercepted = super.onInterceptTouchEvent(motionEvent);
        // A newly intercepted drag clears both reach latches so the next arrival at either
        // threshold emits its event again.
        if (intercepted) {
            this.reachedBottom = false;
            this.reachedTop = false;
            return true;
        }
        return intercepted;
    }

    @Override
    public final boolean onNestedFling(View view, float f, float f2, boolean z) {
        Object[] objArr = {view, Float.valueOf(f), Float.valueOf(f2), Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12148207)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12148207)).booleanValue();
        }
        // The list flings only if it can move in the velocity's direction and the child either did
        // not consume the fling or, with nonzero velocity, cannot move further that way; returning
        // true claims the fling.
        int i = (int) f2;
        if (canScrollVertically(i) && (!z || (f2 != 0.0f && !view.canScrollVertically(i)))) {
            fling(0, i);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onNestedPreFling(View view, float f, float f2) {
        Object[] objArr = {view, Float.valueOf(f), Float.valueOf(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13875575)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13875575)).booleanValue();
        }
        // Only a positive, downward-scrolling velocity is taken before the child, and only while
        // the list can still scroll down; the list then flings and the child gets nothing.
        if (f2 <= 0.0f || !canScrollVertically(1)) {
            return false;
        }
        fling(0, (int) f2);
        return true;
    }

    @Override
    public final void onScrolled(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9714037)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9714037);
            return;
        }
        super.onScrolled(i, i2);
        // Work below runs only when the emitter accepts this delta; scroll events carry the
        // negated deltas.
        if (this.lazyLoadEvents.shouldDispatch(i, i2)) {
            updateVisibilityData();
            this.lazyLoadEvents.emitScrollEvent(this, -i, -i2);
            int computeScrollY = getComputeScrollY();
            // For example, with upperThreshold 150 px and the computed scroll value dropping to
            // 120 during an upward move, scroll-to-upper fires once and reachedTop blocks repeats.
            if (i2 < 0 && computeScrollY <= this.upperThreshold && !this.reachedTop) {
                this.lazyLoadEvents.emitScrollToUpper(this);
                this.reachedTop = true;
            }
            // The end test is left to the controller, given the lower threshold, the current
            // scroll value and the list height.
            if (i2 > 0 && this.controller.isReachedEnd(this.lowerThreshold, computeScrollY, getHeight()) && !this.reachedBottom) {
                this.lazyLoadEvents.emitScrollToLower(this);
                this.reachedBottom = true;
            }
            this.controller.dispatchScrollUpdates(this.visibilityData);
        }
    }

    @Override
    public final void onNestedPreScroll(@NonNull View view, int i, int i2, @NonNull int[] iArr, int i3) {
        int i4;
        Object[] objArr = {view, Integer.valueOf(i), Integer.valueOf(i2), iArr, Integer.valueOf(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8018626)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8018626);
            return;
        }
        // Ancestors get the first share; whatever they consume is taken off dy before the list
        // uses the rest.
        int[] iArr2 = this.scrollConsumed;
        if (dispatchNestedPreScroll(i, i2, iArr2, (int[]) null, i3)) {
            i4 = i2 - iArr2[1];
        } else {
            i4 = i2;
        }
        // For a touch scroll moving down while the list can still scroll down, the list takes the
        // whole remainder and reports all of dy consumed, so the child moves only after the list
        // reaches its bottom. For example dy 30 with 10 taken by ancestors scrolls the list by 20
        // and reports 30. Otherwise only the ancestors' share is reported.
        if (i3 != 0 || i4 <= 0 || !canScrollVertically(1)) {
            iArr[1] = i2 - i4;
            return;
        }
        scrollBy(0, i4);
        iArr[1] = i2;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        ItemViewHolder itemViewHolder;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14354991)) {
            itemViewHolder = (ItemViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14354991);
        } else {
            long nanoTime = System.nanoTime();
            // The item is looked up by the position stored in getItemViewType, not by the type
            // argument.
            LazyLoadScrollController.LazyItem item = this.controller.getItem(this.viewType);
            if (item == null) {
                throw new RuntimeException("dataSource is null when onCreateViewHolder");
            }
            // Unlike binding, creation requires a pending operation list, because executing it is
            // what builds the item's native view that resolveView returns next.
            List<UIViewOperationQueue.UIOperation> operations = this.controller.getPendingOperations(item.tag);
            if (operations == null) {
                throw new RuntimeException("uiOperationList is null when onCreateViewHolder");
            }
            for (UIViewOperationQueue.UIOperation operation : operations) {
                operation.execute();
            }
            View itemView = this.uiImplementation.resolveView(item.tag);
            // Items are measured exactly to the list width and to the height the controller gives
            // for the item.
            itemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(item.height, MeasureSpec.EXACTLY));
            this.uiImplementation.getPerformanceTracker().recordLayer(-1, 8, nanoTime);
            itemViewHolder = new ItemViewHolder(itemView);
        }
        return itemViewHolder;
    }

    @Override
    public final void onScrolled2(int i, int i2, boolean z) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9187657)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9187657);
            return;
        }
        // The id passed in becomes eligible for nested scrolling and fling handoff until
        // onScrollStopped removes it.
        this.fixedViewIds.add(Integer.valueOf(i));
    }

    @Override
    public final void onScrollStopped(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3725141)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3725141);
            return;
        }
        this.fixedViewIds.remove(Integer.valueOf(i));
    }

    @Override
    public final void bindViewHolder(ItemViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder2 = viewHolder;
        Object[] objArr = {itemViewHolder2, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13330079)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13330079);
        } else {
            long nanoTime = System.nanoTime();
            // Binding looks up the item by the adapter position it was given.
            LazyLoadScrollController.LazyItem item = this.controller.getItem(i);
            if (item == null) {
                throw new RuntimeException("dataSource is null when onBindViewHolder");
            }
            List<UIViewOperationQueue.UIOperation> operations = this.controller.getPendingOperations(item.tag);
            // A null operation list means nothing is queued for this tag, and binding just
            // re-measures.
            if (operations != null) {
                for (UIViewOperationQueue.UIOperation operation : operations) {
                    operation.execute();
                }
            }
            itemViewHolder2.itemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(item.height, MeasureSpec.EXACTLY));
            if (this.measureItemsExactly) {
                // Fixed layout params keep the item at its measured size when the layout manager
                // measures it again.
                itemViewHolder2.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemViewHolder2.itemView.getMeasuredWidth(), itemViewHolder2.itemView.getMeasuredHeight()));
            }
            this.uiImplementation.getPerformanceTracker().recordLayer(-1, 8, nanoTime);
        }
    }

    @Override
    public final void scrollByOffset(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5938682)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5938682);
        } else {
            // Offsets always move the vertical axis.
            scrollBy(0, i);
        }
    }

    @Override
    public final void onNestedPreScroll(View view, int i, int i2, int[] iArr) {
        Object[] objArr = {view, Integer.valueOf(i), Integer.valueOf(i2), iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8038244)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8038244);
            return;
        }
        // The older parent callbacks below all forward to their typed versions with TYPE_TOUCH, so
        // they share one code path.
        onNestedPreScroll(view, i, i2, iArr, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final void onNestedScroll(View view, int i, int i2, int i3, int i4) {
        Object[] objArr = {view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15307615)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15307615);
            return;
        }
        onNestedScroll(view, i, i2, i3, i4, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final void onNestedScrollAccepted(View view, View view2, int i) {
        Object[] objArr = {view, view2, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8195381)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8195381);
            return;
        }
        onNestedScrollAccepted(view, view2, i, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final boolean onStartNestedScroll(View view, View view2, int i) {
        Object[] objArr = {view, view2, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1886027)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1886027)).booleanValue();
        }
        return onStartNestedScroll(view, view2, i, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final void onStopNestedScroll(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7541199)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7541199);
            return;
        }
        onStopNestedScroll(view, ViewCompat.TYPE_TOUCH);
    }

    public void setController(LazyLoadScrollController controller) {
        this.controller = controller;
    }

    /**
     * Negative input is reported and stored as 0; otherwise the value is converted from dp to
     * pixels. The controller receives the unconverted argument either way.
     */
    public void setLowerThreshold(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10365274)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10365274);
            return;
        }
        if (i < 0) {
            this.lowerThreshold = 0;
            LogUtil.reportError(getContext(), "[LazyLoadScrollView] lowerThreshold < 0");
        } else {
            this.lowerThreshold = DimensionUtil.dpToPxInt(i);
        }
        this.controller.setMinPreloadHeight(i);
    }

    public void setPreloadContentSizeRatio(double d) {
        Object[] objArr = {Double.valueOf(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15887909)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15887909);
        } else {
            this.controller.setPreloadContentSizeRatio(d);
        }
    }

    /**
     * The body is empty, so setting scrollLeft has no effect.
     */
    public void setScrollLeft(double d) {
    }

    public void setScrollTop(double d) {
        Object[] objArr = {Double.valueOf(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9599147)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9599147);
            return;
        }
        // Negative values are reported and replaced by 0; the cast then truncates, so 12.7 becomes
        // 12 before the controller gets it.
        if (d < 0.0d) {
            LogUtil.reportError(getContext(), "[LazyLoadScrollView] scrollTop < 0");
            d = 0.0d;
        }
        this.controller.dispatchScrollTopUpdates((int) d);
    }

    public void setScrollWithAnimation(boolean z) {
        this.scrollWithAnimation = z;
    }

    public void setTriggerLoadMoreThreshold(double d) {
        Object[] objArr = {Double.valueOf(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12777163)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12777163);
        } else {
            this.controller.setTriggerLoadMoreThreshold(d);
        }
    }

    public void setUpperThreshold(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11367964)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11367964);
        } else {
            // Negative values become 0; no unit conversion is done here.
            this.upperThreshold = Math.max(i, 0);
        }
    }

    /**
     * Plain holder that keeps the resolved item view; all setup happens in createViewHolder and
     * bindViewHolder.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ItemViewHolder(View view) {
            super(view);
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect = ItemViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7642783)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7642783);
            }
        }
    }

    /**
     * Installed on the nested child in onNestedScrollAccepted; targetView is that child.
     */
    public final class FlingListener extends RecyclerView.OnFlingListener {
        public ChangeQuickRedirect changeQuickRedirect;
        public View targetView;

        public FlingListener() {
            Object[] objArr = {LazyLoadListView.this};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10755284)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10755284);
            }
        }

        @Override
        public final boolean onFling(int i, int i2) {
            Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13000823)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13000823)).booleanValue();
            }
            LazyLoadListView.this.nestedFlingHelper.clear();
            View view = this.targetView;
            // A NestedScrollLayout reports its change through a scroll-change listener, which
            // passes the difference of its two values as the delta.
            if (view instanceof NestedScrollLayout) {
                ((NestedScrollLayout) view).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    public final void onScrollChange(NestedScrollView nestedScrollView, int i, int i2) {
                        LazyLoadListView.transferFling(LazyLoadListView.this, i - i2, nestedScrollView);
                    }
                });
            } else if (view instanceof RecyclerView) {
                ((RecyclerView) view).removeOnScrollListener(LazyLoadListView.this.scrollListener);
                ((RecyclerView) this.targetView).addOnScrollListener(LazyLoadListView.this.scrollListener);
            }
            LazyLoadListView.this.nestedFlingHelper.setVelocity(i2);
            return false;
        }
    }

    /**
     * Passes the list's own leftover fling into a registered child scroll view in the last visible
     * item once the list can go no further down.
     */
    public final class FlingScrollListener extends RecyclerView.OnScrollListener {
        public ChangeQuickRedirect changeQuickRedirect;

        public FlingScrollListener() {
            Object[] objArr = {LazyLoadListView.this};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1875803)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1875803);
            }
        }

        @Override
        public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
            Object[] objArr = {recyclerView, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16002258)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16002258);
                return;
            }
            super.onScrollStateChanged(recyclerView, i);
            // When scrolling goes idle (state 0) any velocity not yet handed on is dropped.
            if (i == 0 && LazyLoadListView.this.flingHelper.hasPendingFling()) {
                LazyLoadListView.this.flingHelper.clear();
            }
        }

        @Override
        public final void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
            Object[] objArr = {recyclerView, Integer.valueOf(i), Integer.valueOf(i2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1859068)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1859068);
            } else if (i2 > 0 && !recyclerView.canScrollVertically(i2)) {
                recyclerView.removeOnScrollListener(this);
                recyclerView.stopScroll();
                float velocity = LazyLoadListView.this.flingHelper.getVelocity();
                // A velocity whose fling distance is not positive is not passed on, but it is
                // still cleared below.
                if (LazyLoadListView.this.flingHelper.getFlingDistance(velocity) > 0.0d) {
                    LayoutManager layoutManager = LazyLoadListView.this.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        View lastView = layoutManager.findViewByPosition(((LinearLayoutManager) layoutManager).findLastVisibleItemPosition());
                        Object[] objArr2 = {lastView, Float.valueOf(velocity)};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 5935655)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 5935655);
                        } else if (lastView instanceof LazyLoadScrollItemView) {
                            // 把剩余的速度交给最后一个 item 中已登记的嵌套滚动视图
                            View childAt = ((LazyLoadScrollItemView) lastView).getChildAt(0);
                            // Only a child whose id is registered in fixedViewIds receives the
                            // fling. A ScrollContainer forwards it only when its scrolling child is a
                            // NestedScrollLayout.
                            if (childAt != null && LazyLoadListView.this.fixedViewIds.contains(Integer.valueOf(childAt.getId()))) {
                                if (childAt instanceof ScrollContainer) {
                                    View scrollView = ((ScrollContainer) childAt).getScrollView();
                                    if (scrollView instanceof NestedScrollLayout) {
                                        ((NestedScrollLayout) scrollView).fling((int) velocity);
                                    }
                                } else if (childAt instanceof RecyclerView) {
                                    ((RecyclerView) childAt).fling(0, (int) velocity);
                                }
                            }
                        }
                    }
                }
                LazyLoadListView.this.flingHelper.clear();
            }
        }
    }

    /**
     * Added to a nested RecyclerView by FlingListener; each scroll step of that child is checked
     * by transferFling.
     */
    public final class ScrollListener extends RecyclerView.OnScrollListener {
        public ChangeQuickRedirect changeQuickRedirect;

        public ScrollListener() {
            Object[] objArr = {LazyLoadListView.this};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4486335)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4486335);
            }
        }

        @Override
        public final void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
            Object[] objArr = {recyclerView, Integer.valueOf(i), Integer.valueOf(i2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5349064)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5349064);
            } else {
                LazyLoadListView.transferFling(LazyLoadListView.this, i2, recyclerView);
            }
        }
    }

    // 子视图滚到边界后，把其剩余的 fling 速度转交给列表本身
    public static void transferFling(LazyLoadListView listView, int i, View view) {
        Objects.requireNonNull(listView);
        Object[] objArr = {Integer.valueOf(i), view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, listView, changeQuickRedirect2, 169414)) {
            PatchProxy.accessDispatch(objArr, listView, changeQuickRedirect2, 169414);
        } else if (i != 0 && !view.canScrollVertically(i) && listView.canScrollVertically(i)) {
            float velocity = listView.nestedFlingHelper.getVelocity();
            if (listView.nestedFlingHelper.getFlingDistance(velocity) > 0.0d) {
                listView.fling(0, (int) velocity);
            }
            listView.nestedFlingHelper.clear();
        }
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull View view, @NonNull View view2, int i, int i2) {
        Object[] objArr = {view, view2, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10913868)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10913868)).booleanValue();
        }
        // A target with a negative id, such as one without an id, is matched by its parent's id
        // instead; for example id -1 under a parent with registered id 42 is accepted.
        int id = view2.getId();
        if (id < 0) {
            id = view2.getParent() instanceof ViewGroup ? ((ViewGroup) view2.getParent()).getId() : id;
        }
        // Accepts only while scrolling is enabled, the id is registered in fixedViewIds and the
        // vertical axis is requested.
        return this.scrollEnabled && this.fixedViewIds.contains(Integer.valueOf(id)) && (i & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
