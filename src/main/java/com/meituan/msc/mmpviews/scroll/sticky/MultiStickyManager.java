/*
 * Pins list headers over a RecyclerView, with headers nested in groups so that several can stay
 * stuck at once. performLayout takes the header tree from the data source and marks which groups
 * and leaves can show for the current first and last adapter positions. It then lays the tree out
 * top-down, giving each pinned header a vertical band inside its group's band; that band ends no
 * lower than the bottom of the group's own header. attachStickyViews turns the result into real
 * views: pinned headers get a bound holder placed in the RecyclerView's parent with translations
 * and a falling Z, and the rest are removed and their holders cached by reuse key. resumeLayout
 * and pauseLayout add and remove the global-layout listener, and layoutWithCallback runs a forced
 * detach pass before a fresh layout.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.list.sticky.StickyHolderProvider;
import com.meituan.msc.mmpviews.scroll.custom.CustomStickyScrollView;
import com.meituan.msc.utils.ListUtils;
import com.meituan.msc.utils.ViewVisibilityUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"WeakerAccess", "unchecked"})
public final class MultiStickyManager {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    // Cache of detached sticky view holders keyed by reuse key; each value is a LinkedList used as
    // a stack, so the most recently cached holder is reused first.
    public HashMap recycledViewHolders;
    // Supplies the first and last adapter positions for each layout pass through getTop and
    // getBottom.
    public StickyOffsets bounds;
    // Captured once in the constructor; when it is null, getViewTop and getViewBottom report
    // Integer.MAX_VALUE for every view.
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public StickyDataSource<GroupStickyHeader> dataProvider;
    public StickyHolderProvider viewHolderFactory;
    public @Nullable
    StickyTarget listener;
    // Registered on the RecyclerView's ViewTreeObserver by resumeLayout and removed by
    // pauseLayout.
    public StickyLayoutListener helper = new StickyLayoutListener(this);
    // Header tree from the last performLayout; it stays null until the first pass, and
    // attachStickyViews returns at once on null.
    public GroupStickyHeader rootHeader = null;
    // True while paused; shouldStickyViewDisplay then refuses every header, so the next attach
    // pass takes them all out of the overlay.
    public boolean layoutPending = false;
    // Set only during the attach pass in layoutWithCallback; it hides headers flagged for rebind
    // and silences sticky-state notifications.
    public boolean forceLayout = false;
    public boolean topPaddingEnabled;
    // Z translation for the next attached header; performLayout resets it to 10000 and each
    // attached header lowers it by one, so headers attached earlier in the tree walk draw above
    // later ones.
    public float elevation = 10000;
    public boolean stickyEnabled;
    // Picks runOnUiThread over runOnUiThreadSafe in resumeLayout; it stays false outside a
    // ReactContext.
    public boolean runImmediately;

    // Reads the multi-sticky feature flag; any context that is not a ReactContext yields false.
    public static boolean isEnabledFor(Context context) {
        if (context instanceof ReactContext) {
            return MSCRenderPageConfig.isFeatureEnabled((ReactContext) context, "isMultiStickyEnabled");
        }
        return false;
    }

    public MultiStickyManager(RecyclerView recyclerView, boolean topPaddingEnabled, StickyDataSource<GroupStickyHeader> dataProvider, StickyOffsets bounds) {
        recycledViewHolders = new HashMap<>();
        this.recyclerView = recyclerView;
        this.topPaddingEnabled = topPaddingEnabled;

        layoutManager = recyclerView.getLayoutManager();

        this.dataProvider = dataProvider;

        this.bounds = bounds;
        viewHolderFactory = new StickyHolderProvider(recyclerView);
        // Both flags are read from the page config only for a ReactContext; otherwise they keep
        // their default of false.
        if (recyclerView.getContext() instanceof ReactContext) {
            ReactContext context = (ReactContext) recyclerView.getContext();
            this.stickyEnabled = MSCRenderPageConfig.isFeatureEnabled(context, false, StickyFixListFilter.INSTANCE);
            this.runImmediately = !MSCRenderPageConfig.isFeatureEnabled(context, "isRunImmediatelyEnabledOff");
        }
    }

    /**
     * 恢复layout更新
     */
    public void resumeLayout() {
        // Cleared before the listener is scheduled, so an attach pass that runs before
        // registration can already show headers.
        layoutPending = false;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                android.view.ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
                // Adding a listener to a ViewTreeObserver that is no longer alive throws
                // IllegalStateException, so registration is skipped in that case.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(helper);
                }
            }
        };
        if (runImmediately) {
            UiThreadUtil.runOnUiThread(run);
        } else {
            UiThreadUtil.runOnUiThreadSafe(run);
        }
    }

    /**
     * 停止layout更新
     */
    public void pauseLayout() {
        // Set synchronously, so attach passes see the pause even before the listener removal runs
        // on the UI thread.
        layoutPending = true;
        UiThreadUtil.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                // Stops the per-layout re-attach that resumeLayout started.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(helper);
            }
        });
    }

    // Integer.MAX_VALUE means "no bound" to callers; computeHeaderBottom passes it on as an
    // unlimited end.
    public int getViewBottom(View view) {
        if (layoutManager == null || view == null) {
            return Integer.MAX_VALUE;
        }
        return view.getBottom();
    }

    // Repeats "-- " level times, e.g. level 2 gives "-- -- ".
    public String buildIndent(int level) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < level; i++)
            b.append("-- ");
        return b.toString();
    }

    // Returns the lower limit for a group's children: the bottom edge of the group's own header
    // view when it is attached, or Integer.MAX_VALUE when there is nothing to bound them. A hidden
    // group has no header of its own, so it inherits the limit of its nearest non-hidden ancestor,
    // with depth passed along unchanged.
    public int computeHeaderBottom(int depth, GroupStickyHeader group, int first, int last) {
        if (group == null) {
            return Integer.MAX_VALUE;
        }
        if (group.hidden) {
            return computeHeaderBottom(depth, group.parent, first, last);
        }
        int target;
        if (group.targetPosition == Integer.MIN_VALUE && !group.useStickyIndex) {
            return Integer.MAX_VALUE;
        } else {
            View headerView = null;
            if (topPaddingEnabled && group.useStickyIndex) {
                // 是sticky
                int stickyIndex = dataProvider.getStickyIndex(group.stickyIndex);
                if (stickyIndex > 0) {
                    target = stickyIndex;
                    headerView = getViewAtPosition(target);
                } else {
                    int position = group.targetPosition;
                    // Only positions inside the visible range are looked up; outside it the header
                    // is off screen and the group stays unbounded.
                    if (position >= first && position <= last) {
                        headerView = getViewAtPosition(position);
                    }
                }
            } else {
                // 非sticky
                int position = group.targetPosition;
                if (position >= first && position <= last) {
                    headerView = getViewAtPosition(position);
                }
            }
            if (headerView != null) {
                return getViewBottom(headerView);
            } else {
                return Integer.MAX_VALUE;
            }
        }
    }

    @Nullable
    public View getViewAtPosition(int position) {
        // findViewHolderForAdapterPosition returns null when no laid-out holder exists for the
        // position, so off-screen items yield a null view.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        return viewHolder == null ? null : viewHolder.itemView;
    }

    // Records whether a leaf is pinned and tells the listener about real transitions. A forced
    // pass, a header with no visible content or a missing listener leaves the stored state
    // untouched, so the transition is reported on a later pass instead.
    public void updateStickyState(MultiStickyHeader stickyHeader, boolean stickyOnTop) {
        MultiStickyHeader.StickyState nextState = stickyOnTop ? MultiStickyHeader.StickyState.STICKY_ON_TOP : MultiStickyHeader.StickyState.NOT_STICKY_ON_TOP;
        if (!stickyHeader.visible || forceLayout || listener == null) {
            // 未布局或主动layout
            return;
        }
        MultiStickyHeader.StickyState currentState = stickyHeader.stickyState;
        if (currentState == nextState) {
            // 状态不变
            return;
        }
        // The first NOT_STICKY_ON_TOP after NONE is stored silently: NONE followed by true posts
        // an update, while NONE followed by false posts nothing.
        if (currentState == MultiStickyHeader.StickyState.NONE && nextState == MultiStickyHeader.StickyState.NOT_STICKY_ON_TOP) {
            // 仅方便adapter判断first load
            // 不通知
        } else {
            // 状态发生变化
            ((CustomStickyScrollView) listener).postStickyUpdate(stickyHeader.holder.itemView,
                    stickyHeader.type, stickyOnTop);
        }
        stickyHeader.stickyState = nextState;
    }

    // Places one child inside its parent's remaining band, parent.start to parent.end, and shrinks
    // that band. Top-down (ltr) children push parent.start down, and bottom-up children pull
    // parent.end up. Groups recurse through layoutChildren, while leaves are handled as below
    // range, above range or on screen.
    public void layoutHeader(int depth,
                             MultiStickyHeader child, GroupStickyHeader parent, boolean ltr,
                             int first, int last
    ) {
        if (!child.active) {
            return;
        }
        if (child instanceof GroupStickyHeader) {
            int targetStart = parent.start;
            // A child group laid out from the end starts span − 1 above parent.end; e.g. end 500
            // and span 120 give targetStart 381.
            if (!ltr) {
                int span = child.getSpan(false);
                targetStart = parent.end - span + 1;
            }
            GroupStickyHeader groupStickyHeader = (GroupStickyHeader) child;
            // child group requires layout at first
            layoutChildren(
                    depth + 1, groupStickyHeader,
                    targetStart, parent.end, first, last);
            // Only a group that ended up with visible content takes room from its parent.
            if (groupStickyHeader.hasVisibleContent()) {
                if (ltr) {
                    parent.start = Math.max(groupStickyHeader.getStart(), parent.start);
                } else {
                    parent.end = groupStickyHeader.getOffset();
                }
            }
        } else {
            int position = child.position;
            if (!child.active) {
                // nothing;
            } else {
                buildIndent(depth);
                // The item lies past the last visible position, so no pinned copy is needed.
                if (position > last) {
                    // invisible
                    child.setShown(false);
                } else if (position < first) {
                    // The item has scrolled above the first visible position, so it is pinned at
                    // the edge of the remaining band, and top-down never above its minOffset.
                    int startOffset;
                    int endOffset;
                    if (ltr) {
                        startOffset = Math.max(parent.start, child.minOffset);
                        endOffset = startOffset + child.getHeight();
                        // When minOffset pushes the header past parent.end, it is pulled back to
                        // end at parent.end; e.g. start 0, end 100, minOffset 80 and height 40
                        // give 80..120, corrected to 60..100.
                        if (child.minOffset > parent.start && endOffset > parent.end) {
                            // 最大已经超出end 且最小高度比 start大时的特殊处理
                            startOffset = parent.end - child.getHeight();
                            endOffset = parent.end;
                        }
                        child.setBounds(startOffset, endOffset);
                        parent.start = endOffset;
                    } else {
                        startOffset = parent.end - child.getHeight();
                        endOffset = parent.end;
                        child.setBounds(startOffset, endOffset);
                        parent.end = startOffset;
                    }
                    child.setShown(true);
                } else {
                    // The item is on screen, so its real top and bottom are compared with the band
                    // to decide whether it must float.
                    View view = getViewAtPosition(position);
                    int top = getViewTop(view);
                    int bottom = getViewBottom(view);
                    int length = bottom - top;
                    int start = parent.start;
                    if (bottom > parent.end) {
                        // 超出范围
                        child.setShown(false);
                        // The item's bottom lies below the band's end, so it stays in the list and
                        // no pinned copy is shown.
                        ViewVisibilityUtils.setVisible(view, true);
                    } else if (top >= Math.max(start, child.minOffset)) {
                        // View仍在悬浮起点之下，无需悬浮
                        child.setShown(false);
                        ViewVisibilityUtils.setVisible(view, true);
                        // The item still sits at or below the point where pinning would begin, so
                        // it stays in the list, and its bottom (or its top when laid out from the
                        // end) becomes the new band edge.
                        if (ltr) {
                            parent.start = bottom;
                        } else {
                            parent.end = top;
                        }
                    } else {
                        // The pinned copy keeps the item's height and takes the band edge, and
                        // top-down at least minOffset; e.g. band start 50, minOffset 0 and height
                        // 30 give bounds 50..80, and parent.start becomes 80.
                        int startOffset, endOffset;
                        if (ltr) {
                            startOffset = Math.max(parent.start, child.minOffset);
                            endOffset = startOffset + length;
                            child.setBounds(startOffset, endOffset);
                            parent.start = endOffset;
                        } else {
                            endOffset = parent.end;
                            startOffset = endOffset - length;
                            child.setBounds(startOffset, endOffset);
                            parent.end = startOffset;
                        }

                        // If the computed slot equals the item's real place, a floating copy would
                        // add nothing, so the list view stays visible instead.
                        if (startOffset == top && endOffset == bottom) {
                            // 不悬浮 且View位置未变化
                            // 隐藏，且无需移动
                            child.setShown(false);
                            ViewVisibilityUtils.setVisible(view, true);
                        } else {
                            // 悬浮，隐藏原View
                            child.setShown(true);
                            // The original view is hidden so the item does not appear twice under
                            // its floating copy.
                            ViewVisibilityUtils.setVisible(view, false);
                        }
                    }
                }
            }
        }
        // The parent stays shown while either the parent or this child has visible content.
        parent.setShown(parent.hasVisibleContent() || child.hasVisibleContent());
    }

    // Marks, before layout, which groups and leaves of the subtree can appear for the range
    // first..last. A group is dropped when it starts after last, or when its header position is
    // known and lies above first, unless the group is hidden. A dropped group clears its own flag,
    // and its children are not visited.
    public void updateVisibility(GroupStickyHeader group, int first, int last) {
        if (group == null) {
            return;
        }
        boolean isParentVisible = group.getFirstPosition() <= last;
        if (isParentVisible) {
            int position = -1;
            if (topPaddingEnabled && group.useStickyIndex) {
                // sticky
                position = dataProvider.getStickyIndex(group.stickyIndex);
            }
            // A positive sticky index wins; otherwise targetPosition is used, and
            // Integer.MIN_VALUE there means unknown, which keeps the group.
            if (position <= 0) {
                position = group.targetPosition;
            }
            if (position != Integer.MIN_VALUE && position < first) {
                isParentVisible = group.hidden;
            }
        }

        if (!isParentVisible) {
            group.setHasVisibleChildren(false);
        } else {
            boolean hasVisibleChild = false;
            for (MultiStickyHeader child : group.getChildren()) {
                if (child instanceof GroupStickyHeader) {
                    updateVisibility((GroupStickyHeader) child, first, last);
                } else {
                    int position = child.position;
                    // A leaf counts as visible only when its position is at or before last.
                    // Integer.MIN_VALUE marks a leaf without a position.
                    child.setHasVisibleChildren(position != Integer.MIN_VALUE && position <= last);
                }
                // A group has visible children if any child is active after that child's own
                // update.
                hasVisibleChild = hasVisibleChild || child.active;
            }
            group.setHasVisibleChildren(hasVisibleChild);
        }
    }

    // Uses the same Integer.MAX_VALUE convention as getViewBottom.
    private int getViewTop(@Nullable View view) {
        if (layoutManager == null || view == null) {
            return Integer.MAX_VALUE;
        }
        return view.getTop();
    }

    // Lays out one group's children into the band from start to the smaller of immediateEnd and
    // the group's header bottom. It picks one of three strategies by how much of that room the
    // children need.
    public void layoutChildren(
            int level,
            @NonNull GroupStickyHeader group, int start, int immediateEnd,
            int first, int last
    ) {
        buildIndent(level);
        if (!group.active) {
            return;
        }
        int limitEnd = computeHeaderBottom(level, group, first, last);
        int end = Math.min(immediateEnd, limitEnd);
        // A non-positive end means the group's header bottom is at or above the top of the list,
        // leaving no room to pin; hidden groups skip this check.
        if (end <= 0 && !group.hidden) {
            group.setShown(false);
            return;
        }
        // The band is stored on the group so layoutHeader can shrink it as children are placed.
        group.start = start;
        group.end = end;

        // E.g. start 100 and end 400 give space 300, which is compared with the spans the group
        // reports for top-down and for bottom-up layout.
        final int space = end - start;
        final int startSpan = group.getSpan(true);
        final int endSpan = group.getSpan(false);

        // try to fit all children in
        List<MultiStickyHeader> children = group.getChildren();
        // Everything fits top-down, so all children are walked forward with StickyShowCallback.
        if (startSpan < space) {
            ListUtils.iterate(children, true,
                    new StickyShowCallback(this, level, group, first, last)
            );
        } else if (endSpan < space) {
            // The flag is an array so the anonymous predicate can set it; returning true stops the
            // forward walk at the first child whose start falls past end.
            final boolean[] tryDifferentization = {false};
            ListUtils.iterate(children, true, new ListUtils.IndexedPredicate() {
                @Override
                public boolean test(Object item, int i) {
                    MultiStickyHeader multiStickyHeader = (MultiStickyHeader) item;
                    layoutHeader(level, multiStickyHeader, group, true, first, last);
                    if (multiStickyHeader.getStart() > end) {
                        tryDifferentization[0] = true;
                        return true;
                    }
                    return false;
                }
            });
            // children could not fit from the start, redistribute from the end
            if (tryDifferentization[0]) {
                // The band is reset because the aborted forward walk has already moved
                // group.start.
                group.start = start;
                group.end = end;
                ListUtils.iterate(
                        children, false,
                        new SwitchableStickyCallback(this, level, group, first, last, 0)
                );
            }
        } else {
            // Neither span fits, so the code looks for the last active, non-hidden child group;
            // that group is laid out in whatever room the other children leave.
            int stickyChild = -1;
            for (int i = children.size() - 1; i >= 0; i--) {
                final MultiStickyHeader child = children.get(i);
                if (child.active && child instanceof GroupStickyHeader) {
                    final GroupStickyHeader groupStickyHeader = (GroupStickyHeader) child;
                    if (!groupStickyHeader.hidden) {
                        stickyChild = i;
                        break;
                    }
                }
            }
            if (stickyChild == -1) {
                // With no such group, the children are walked from the end with
                // SwitchableStickyHideCallback.
                ListUtils.iterate(children, false,
                        new SwitchableStickyHideCallback(this, level, group, first, last, 0)
                );
            } else {
                final boolean[] immediateFit = {false};
                StickyHeaderPredicate predicate = StickyHeaderPredicate.INSTANCE;
                final AtomicInteger headerCounter = new AtomicInteger();
                // Sums the heights of the children accepted by StickyHeaderPredicate to see
                // whether they alone fill the space.
                ListUtils.iterateFiltered(
                        children, true,
                        (item, idx) -> {
                            // Only accumulates the header heights; never stops the iteration.
                            headerCounter.addAndGet(((MultiStickyHeader) item).computeHeight(false));
                            return false;
                        },
                        predicate
                );
                if (headerCounter.get() >= space) {
                    immediateFit[0] = true;
                }
                // When they fill it, the inner group is hidden and the filtered children are
                // walked from the end with StickyHideCallback.
                if (immediateFit[0]) {
                    children.get(stickyChild).setShown(false);
                    ListUtils.iterateFiltered(
                            children, false,
                            new StickyHideCallback(this, level, group,
                                    first, last),
                            predicate
                    );
                } else {
                    // Otherwise children before the inner group stack down from the top, and those
                    // after it stack up from the bottom in reverse order so the last one sits
                    // lowest; the inner group then gets the band left between them.
                    for (int i = 0; i < stickyChild; i++) {
                        final MultiStickyHeader child = children.get(i);
                        layoutHeader(level, child, group, true, first, last);
                    }
                    for (int i = children.size() - 1; i > stickyChild; i--) {
                        final MultiStickyHeader child = children.get(i);
                        layoutHeader(level, child, group, false, first, last);
                    }
                    final GroupStickyHeader groupStickyHeader = (GroupStickyHeader) children.get(stickyChild);
                    layoutChildren(
                            level + 1, groupStickyHeader,
                            group.start, group.end, first, last);
                }
            }
        }
    }

    // Walks the laid-out tree depth-first and, for each leaf, either shows its pinned copy or
    // takes it down. The rebind flag is cleared for every leaf visited, so a rebind request is
    // either served or dropped on this pass.
    public void attachStickyViews(GroupStickyHeader node) {
        if (node == null) {
            return;
        }
        for (MultiStickyHeader child : node.getChildren()) {
            if (child instanceof GroupStickyHeader) {
                attachStickyViews((GroupStickyHeader) child);
            } else if (child != null) {
                if (!shouldStickyViewDisplay(child)) {
                    restoreStickyViewToRecyclerView(child);
                } else {
                    attachStickyViewsForHeader(child);
                }
                child.rebind = false;
            }
        }
    }

    private boolean shouldStickyViewDisplay(MultiStickyHeader child) {
        // A copy shows only when layout is not paused, the RecyclerView is VISIBLE, the leaf has
        // visible content, and the leaf is not waiting for rebind during a forced pass.
        boolean layoutAvailable = !layoutPending && recyclerView.getVisibility() == View.VISIBLE;
        boolean invalid = !layoutAvailable ||
                (forceLayout && child.rebind) ||
                !child.hasVisibleContent();
        return !invalid;
    }

    // Binds and places the pinned copy of one leaf. A new holder is bound at child.position, and
    // an existing holder is rebound only when rebind is set, never twice in the same call.
    private void attachStickyViewsForHeader(MultiStickyHeader child) {
        boolean updated = false;
        if (child.holder == null) {
            child.holder = obtainStickyViewHolderFromCachePool(child);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            Objects.requireNonNull(adapter);
            adapter.onBindViewHolder(child.holder, child.position);
            updated = true;
        }
        if (child.rebind && !updated) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            Objects.requireNonNull(adapter);
            adapter.onBindViewHolder(child.holder, child.position);
        }
        View headerView = child.holder.itemView;

        // A newly added view gets its size and is laid out at 0,0 here, so the translations below
        // alone decide where it appears.
        if (headerView.getParent() == null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(child.getWidth(), child.getHeight());
            getOverlayContainer().addView(headerView, lp);
            headerView.layout(0, 0, child.getWidth(), child.getHeight());
        }

        // The position comes from the layout pass: x from bounds.left and y from getOffset.
        float x = child.bounds.left;
        float y = child.getOffset();
        headerView.setTranslationX(x);
        headerView.setTranslationY(y);
        updateStickyState(child, true);
        // Z is written only when it differs; it is then lowered so the next attached header draws
        // below this one.
        if (headerView.getTranslationZ() != elevation) {
            headerView.setTranslationZ(elevation);
        }
        elevation--;
        child.laidOut = true;
    }

    // Takes a leaf's pinned copy out of the overlay and clears its holder. Holders are cached only
    // when reuseKey is set and differs from type, which matches the lookup in
    // obtainStickyViewHolderFromCachePool.
    private void restoreStickyViewToRecyclerView(MultiStickyHeader child) {
        if (child.laidOut && child.holder != null) {
            ViewGroup parent = getOverlayContainer();
            parent.removeView(child.holder.itemView);
            int reuseType = child.reuseKey;
            if (reuseType != -1 && reuseType != child.type) {
                cacheStickyViewHolder(reuseType, child.holder);
            }
        }
        // The state is reported even when nothing was attached, so a header leaving the pinned
        // state still notifies the listener.
        updateStickyState(child, false);
        child.holder = null;
        child.laidOut = false;
    }

    private void cacheStickyViewHolder(int type, RecyclerView.ViewHolder holder) {
        if (type == -1 || holder == null) {
            return;
        }
        // push adds at the head and pop takes from the head, so each list works as a stack.
        LinkedList cachedViewHolder = (LinkedList) recycledViewHolders.get(type);
        if (cachedViewHolder == null) {
            cachedViewHolder = new LinkedList();
            recycledViewHolders.put(type, cachedViewHolder);
        }
        cachedViewHolder.push(holder);
    }

    // Returns a holder for a leaf. A fresh one comes from the factory when reuse is off (reuseKey
    // is -1 or equals type) or the cache for reuseKey is empty; otherwise the most recently cached
    // holder is returned.
    private RecyclerView.ViewHolder obtainStickyViewHolderFromCachePool(MultiStickyHeader child) {
        int reuseKey = child.reuseKey;
        if (reuseKey == -1 || reuseKey == child.type) {
            // 不可复用
            return viewHolderFactory.getStickyViewHolder(child.type, child.position);
        }

        LinkedList cachedViewHolder = (LinkedList) recycledViewHolders.get(reuseKey);
        if (cachedViewHolder == null || cachedViewHolder.isEmpty()) {
            return viewHolderFactory.getStickyViewHolder(child.type, child.position);
        }

        return (RecyclerView.ViewHolder) cachedViewHolder.pop();
    }

    /**
     * 强制刷新一次
     */
    public void layoutWithCallback(int velocity, Runnable callback) {
        // With forceLayout set, headers flagged for rebind are taken down and no state changes are
        // reported; callback then runs before a full performLayout.
        forceLayout = true;
        attachStickyViews(rootHeader);
        forceLayout = false;
        if (callback != null) {
            callback.run();
        }
        performLayout(0, false);
    }

    public void performLayout(int velocity, boolean force) {
        elevation = 10000;
        // rootHeader is replaced on every pass, and the root flag is cleared before
        // updateVisibility recomputes it.
        rootHeader = dataProvider.getStickyData();
        int first = bounds.getTop();
        int last = bounds.getBottom();

        rootHeader.setHasVisibleChildren(false);
        updateVisibility(rootHeader, first, last);
        int start = 0;
        // With top padding enabled, pinning starts below the padding; e.g. paddingTop 24 makes the
        // first band begin at 24.
        if (topPaddingEnabled) {
            start += recyclerView.getPaddingTop();
        }
        // Nothing bounds the root from below, so its band ends at Integer.MAX_VALUE and only
        // header bottoms limit it.
        layoutChildren(1, rootHeader, start, Integer.MAX_VALUE, first, last);
        attachStickyViews(rootHeader);
    }

    // Pinned views are added to the RecyclerView's parent and drawn over the list, so that parent
    // must be a ViewGroup.
    public ViewGroup getOverlayContainer() {
        return (ViewGroup) recyclerView.getParent();
    }

    public void setListener(@Nullable StickyTarget listener) {
        this.listener = listener;
    }
}
