/*
 * Pins the headers of a RecyclerView to the top while it scrolls, including nested groups of
 * headers. refresh fetches a header tree from the data source and the visible position range from
 * the offsets source. It then marks which groups and leaves can take part and works out pixel
 * bounds top-down with layoutGroup and layoutHeader. Finally refreshHeaders applies those bounds:
 * live rows are translated, while off-screen rows are shown as floating copies bound by the
 * adapter and added to the RecyclerView's parent. Layout shares a start/end window on each group,
 * which every pinned child shrinks from the top or the bottom. attach starts the per-layout
 * updates and detach stops them, and while detached the next refresh takes every header down.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.list.sticky.StickyHolderProvider;
import com.meituan.msc.mmpviews.list.sticky.StickyViewCallback;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.CustomStickyScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.utils.ListUtils;
import com.sankuai.kga.R;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class StickyHeaderLayouter {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public final RecyclerView recyclerView;
    public final StickyViewCallback stickyAdapter;
    public StickyDataSource<GroupStickyHeader> dataProvider;
    public StickyOffsets rangeProvider;
    /**
     * Built with this instance; attach adds it as a global layout listener and detach removes it.
     */
    public final StickyScrollHelper helper = new StickyScrollHelper(this);
    /**
     * Supplies the view holders used as floating copies of headers whose row is off screen.
     */
    public StickyHolderProvider holderPool;
    /**
     * Header tree from the last refresh; it is null until the first refresh, which
     * resetWithCallback tolerates because refreshHeaders ignores null.
     */
    public GroupStickyHeader rootHeader = null;
    /**
     * Set by detach; while true, every header fails the sticky test in _refreshHeader and is taken
     * down.
     */
    public boolean detached = false;
    /**
     * True only for a ReactContext where the switch isStickyAttachOptimizedOff is not enabled; it
     * moves attach's first reset into the UI-thread runnable.
     */
    public boolean isReactContext;
    public @Nullable
    StickyTarget listener;
    /**
     * True only during resetWithCallback's first pass; it makes removed headers unstick and
     * silences sticky state notifications.
     */
    public boolean resetting = false;
    /**
     * Z for the next pinned header. refresh restores 10000, and each pinned header takes the
     * current value and then lowers it by one, so headers visited earlier draw above later ones.
     * Example: three pinned leaves get 10000, 9999 and 9998.
     */
    public float currentZ = 10000f;

    public StickyHeaderLayouter(
            @NonNull RecyclerView recyclerView,
            @NonNull StickyViewCallback stickyAdapter,
            StickyDataSource<GroupStickyHeader> dataProvider,
            StickyOffsets rangeProvider) {
        this.recyclerView = recyclerView;
        this.stickyAdapter = stickyAdapter;
        this.dataProvider = dataProvider;
        this.rangeProvider = rangeProvider;
        this.holderPool = new StickyHolderProvider(recyclerView, true);
        if (recyclerView.getContext() instanceof ReactContext) {
            this.isReactContext = !MSCRenderPageConfig.isFeatureEnabled((ReactContext) recyclerView.getContext(), "isStickyAttachOptimizedOff");
        }
    }

    /**
     * Reads the item wrapper stored under native_item_tag. A null view or a view with no wrapper
     * yields null, which callers treat as an unbound view.
     */
    @Nullable
    public static MSCCustomScrollController.CustomItem getStickyTag(View from) {
        if (from == null) {
            return null;
        }
        CustomScrollView.ItemWrapper wrapper = (CustomScrollView.ItemWrapper) from.getTag(R.id.native_item_tag);
        return wrapper != null ? wrapper.item : null;
    }

    /**
     * A holder belongs to a header when its item carries the header's view type and index and its
     * view is not a direct child of the RecyclerView, so it is a floating copy rather than a list
     * row.
     */
    public static boolean isHolderOwnedBy(
            @NonNull MultiStickyHeader header,
            @Nullable RecyclerView.ViewHolder holder,
            RecyclerView recyclerView) {
        if (holder == null) {
            return false;
        }
        MSCCustomScrollController.CustomItem tag = getStickyTag(holder.itemView);
        return tag != null
                && tag.viewType == header.type
                && tag.index == header.position && holder.itemView.getParent() != recyclerView;
    }

    /**
     * Null views are ignored.
     */
    public static void setTranslation(View view, int position, int y, float z) {
        if (view == null) {
            return;
        }
        view.setTranslationY(y);
        view.setTranslationZ(z);
    }

    /**
     * Clears detached, then on the UI thread resets, refreshes and registers helper for layout
     * passes. Outside the React path the reset runs at once on the calling thread, before the
     * runnable is queued; on the React path it runs inside the runnable just before refresh.
     */
    public final void attach() {
        detached = false;
        if (!isReactContext) {
            resetWithCallback("attachToParent", null);
        }
        Runnable resetWithTransform = () -> {
            if (isReactContext) {
                resetWithCallback("attachToParent", null);
            }
            refresh("attach");
            // Registration is skipped when the observer is no longer alive, because adding a
            // listener to a dead observer throws.
            android.view.ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(helper);
            }
        };
        if (isReactContext) {
            UiThreadUtil.runOnUiThread(
                    resetWithTransform);
        } else {
            UiThreadUtil.runOnUiThreadSafe(
                    resetWithTransform);
        }
    }

    public final void detach() {
        detached = true;
        // Stops the per-layout updates that attach started.
        UiThreadUtil.runOnUiThreadSafe(() -> recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(helper));
    }

    /**
     * Returns one "-- " per level; for example, level 3 gives "-- -- -- ".
     */
    public final String buildIndent(int level) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < level; i++) {
            stringBuilder.append("-- ");
        }
        return stringBuilder.toString();
    }

    /**
     * Finds the pixel limit below which a group's headers may not be pinned: the bottom of the
     * group's target row. Hidden groups defer to their nearest non-hidden ancestor, and reaching
     * null yields Integer.MAX_VALUE, meaning no limit.
     */
    public final int computeStickyOffset(int level, GroupStickyHeader parentSticky, int first, int last) {
        if (parentSticky == null) {
            return Integer.MAX_VALUE;
        }
        if (parentSticky.hidden) {
            return computeStickyOffset(level, parentSticky.parent, first, last);
        }
        return _computeStickyOffset(parentSticky, first, last);
    }

    /**
     * Integer.MAX_VALUE also results when a position is found but its view is not attached,
     * because getViewBottom reads null as MAX_VALUE. Example: target 7 in range 3..10 with a view
     * bottom of 420 gives 420; target 12 gives MAX_VALUE.
     */
    private int _computeStickyOffset(GroupStickyHeader parentSticky, int first, int last) {
        int stickyPos = Integer.MIN_VALUE;
        if (parentSticky.targetPosition != Integer.MIN_VALUE || parentSticky.useStickyIndex) {
            stickyPos = _findStickyIndex(parentSticky, first, last);
        }
        View parentStickyView = findViewByPosition(stickyPos);
        return stickyPos != Integer.MIN_VALUE ? getViewBottom(parentStickyView) : Integer.MAX_VALUE;
    }

    /**
     * A positive index from the data provider is used as is, without a range check. Zero or
     * negative falls back to targetPosition, which, as in the plain case, counts only inside
     * first..last and otherwise becomes Integer.MIN_VALUE, the marker for none.
     */
    private int _findStickyIndex(GroupStickyHeader parentSticky, int first, int last) {
        int stickyPos;
        if (parentSticky.useStickyIndex) {
            stickyPos = dataProvider.getStickyIndex(parentSticky.stickyIndex);
            if (stickyPos <= 0) {
                stickyPos = parentSticky.targetPosition;
                if (stickyPos < first || stickyPos > last) {
                    stickyPos = Integer.MIN_VALUE;
                }
            }
        } else {
            stickyPos = parentSticky.targetPosition;
            if (stickyPos < first || stickyPos > last) {
                stickyPos = Integer.MIN_VALUE;
            }
        }
        return stickyPos;
    }

    public final void updateStickyState(MultiStickyHeader stickyHeader,
                                        View target, boolean shouldSticky) {
        if (target == null) {
            return;
        }
        MultiStickyHeader.StickyState nextState =
                shouldSticky ? MultiStickyHeader.StickyState.STICKY_ON_TOP :
                        MultiStickyHeader.StickyState.NOT_STICKY_ON_TOP;
        // Notifies only when the header asks for notifications, no reset is under way, a listener
        // is set and the state really changes. The stored state is updated under the same
        // conditions, so while notifications are off it stays as it was. The listener must be a
        // CustomStickyScrollView for the cast below.
        if (stickyHeader.notifyStickyChange && !resetting && listener != null && stickyHeader.stickyState != nextState) {
            // A first transition from NONE to not sticky is recorded but not posted, so a header
            // that has not yet stuck produces no event.
            if (stickyHeader.stickyState != MultiStickyHeader.StickyState.NONE
                    || nextState != MultiStickyHeader.StickyState.NOT_STICKY_ON_TOP) {
                ((CustomStickyScrollView) listener).postStickyUpdate(
                        target, stickyHeader.type, shouldSticky);
            }
            stickyHeader.stickyState = nextState;
        }
    }

    /**
     * Places one child of parentSticky and shrinks the parent's free window. With isPrev, children
     * stack from parentSticky.start downward; otherwise they stack from parentSticky.end upward.
     * Inactive children are skipped entirely.
     */
    public final void layoutHeader(int level,
                                   MultiStickyHeader sibling, GroupStickyHeader parentSticky, boolean isPrev, int first, int last) {
        if (!sibling.active) {
            return;
        }

        if (sibling instanceof GroupStickyHeader) {
            GroupStickyHeader groupHeader = (GroupStickyHeader) sibling;
            // A nested group gets the parent's window. When it stacks from the bottom, its top
            // bound starts just high enough for its trailing span. Example: end 500 and span 80
            // give a top bound of 421.
            int newTopBound = parentSticky.start;
            // layout group first
            if (!isPrev) {
                int siblingBottomOffset = groupHeader.getSpan(false);
                newTopBound = parentSticky.end - siblingBottomOffset + 1;
            }

            layoutGroup(level + 1, groupHeader, newTopBound, parentSticky.end, first, last);
            // Only a group that ends up with visible content takes space from the parent window.
            if (groupHeader.hasVisibleContent()) {
                if (isPrev) {
                    parentSticky.start = Math.max(groupHeader.getStart(), parentSticky.start);
                } else {
                    parentSticky.end = groupHeader.getOffset();
                }
            }

        } else {
            _layoutHeader(level, sibling, parentSticky, isPrev, first, last);
        }
        // The parent stays shown if it already had visible content or if this child has some.
        parentSticky.setShown(parentSticky.hasVisibleContent() || sibling.hasVisibleContent());
    }

    private void _layoutHeader(int level,
                               MultiStickyHeader header, GroupStickyHeader parentSticky, boolean isPrev, int first,
                               int last) {

        if (!header.active) {
            return;
        }
        String indent = buildIndent(level);
        // Items past the visible range cannot be pinned yet.
        if (header.position > last) {
            header.setShown(false);
            return;
        }

        // The item has scrolled above the range, so there is no live row. It is pinned with its
        // stored height at the edge of the window.
        if (header.position < first) {
            int top, bottom;
            if (isPrev) {
                int y = Math.max(parentSticky.start, header.minOffset);
                top = y;
                bottom = top + header.getHeight();

                // When minOffset pushes it down, a header that would cross the window end is
                // pulled back so its bottom sits on end. Example: start 0, minOffset 120, height
                // 50 and end 150 give 120..170, clamped to 100..150.
                if (header.minOffset > parentSticky.start && bottom > parentSticky.end) {
                    bottom = parentSticky.end;
                    top = bottom - header.getHeight();
                }
                header.setBounds(top, bottom);
                // move top
                parentSticky.start = bottom;
            } else {
                // move bottom
                top = parentSticky.end - header.getHeight();
                bottom = parentSticky.end;
                header.setBounds(top, bottom);
                parentSticky.end = top;
            }
            header.setShown(true);
            return;
        }

        // The item is in range, so its live row decides. A missing view reads as MAX_VALUE edges
        // and fails the next check unless the window is unbounded.
        View child = findViewByPosition(header.position);
        int top = getViewTop(child);
        int bottom = getViewBottom(child);
        int extra = header.customItem != null ? header.customItem.layout.getExtraHeight() : 0;
        // The extra height from the custom item's layout is left out of the pinned height.
        int height = bottom - top - extra;

        // A row that sticks out past the window's bottom cannot fit.
        if (bottom > parentSticky.end) {
            header.setShown(false);
            return;
        }


        // The row is still at or below its sticky line, so it stays in place unpinned but still
        // reserves its space in the window.
        if (top >= Math.max(parentSticky.start, header.minOffset)) {
            header.setShown(false);
            if (isPrev) {
                parentSticky.start = bottom;
            } else {
                parentSticky.end = top;
            }
            return;
        }

        // Pinned: the header moves to the window edge. Example: start 0, minOffset 0 and a row at
        // -20..30 with no extra give bounds 0..50, and start moves to 50.
        int newTop, newBottom;
        if (isPrev) {
            newTop = Math.max(parentSticky.start, header.minOffset);
            newBottom = newTop + height;
            header.setBounds(newTop, newBottom);
            // move top
            parentSticky.start = newBottom;
        } else {
            // move bottom
            int old = parentSticky.end;
            newTop = old - height;
            newBottom = old;
            header.setBounds(newTop, newBottom);
            parentSticky.end = newTop;
        }
        // A header whose pinned bounds equal its natural position is marked not shown, so the row
        // is drawn where it already is; in the example above, -20 differs from 0, so it is shown.
        boolean changed = newTop != top || newBottom != bottom;
        header.setShown(changed);
    }

    /**
     * Marks, recursively, which groups and leaves may take part in this pass for the visible
     * range. A group that fails isGroupVisible is marked, and its children are left as they were.
     */
    public final void updateHeaderVisibility(@Nullable GroupStickyHeader parent,
                                             int first, int last) {
        if (parent == null) {
            return;
        }

        boolean parentVisible = isGroupVisible(parent, first, last);
        if (!parentVisible) {
            parent.setHasVisibleChildren(false);
            return;
        }
        boolean visible = false;
        for (MultiStickyHeader sibling : parent.getChildren()) {
            if (sibling instanceof GroupStickyHeader) {
                updateHeaderVisibility((GroupStickyHeader) sibling, first, last);
            } else {
                // A leaf is visible only when it has a position and that position is at or
                // before last.
                boolean shouldVisible = sibling.position != Integer.MIN_VALUE && sibling.position <= last;
                sibling.setHasVisibleChildren(shouldVisible);
            }
            // The parent's flag follows the active fields of its children after each one has been
            // updated.
            visible = visible || sibling.active;
        }
        parent.setHasVisibleChildren(visible);
    }

    /**
     * A group whose first position is past the range is out. Once its target has scrolled above
     * first, a normal group has been pushed away and is out, while a hidden group stays in. Zero
     * or negative provider indexes fall back to targetPosition.
     */
    private boolean isGroupVisible(GroupStickyHeader parent, int first, int last) {
        if (parent.getFirstPosition() > last) {
            return false;
        }

        int stickyPos = -1;
        if (parent.useStickyIndex) {
            stickyPos = dataProvider.getStickyIndex(parent.stickyIndex);
        }
        if (stickyPos <= 0) {
            stickyPos = parent.targetPosition;
        }

        if (stickyPos != Integer.MIN_VALUE && stickyPos < first) {
            return parent.hidden;
        }

        return true;
    }

    /**
     * Lays out a group's children inside topBound..bottomBound, further capped by the bottom of
     * the group's own target row. It picks a strategy by comparing the window size with the
     * children's leading and trailing spans.
     */
    public final void layoutGroup(int level, @NonNull GroupStickyHeader stickyHeader, final int topBound, int bottomBound,
                                  int startPosition, int endPosition) {
        String indent = buildIndent(level);

        if (!stickyHeader.active) {
            return;
        }
        int offset = computeStickyOffset(level, stickyHeader, startPosition, endPosition);
        int stickyBottom = Math.min(bottomBound, offset);
        // A non-hidden group whose bottom limit is zero or negative has scrolled off the top and
        // is hidden.
        if (stickyBottom <= 0 && !stickyHeader.hidden) {
            stickyHeader.setShown(false);
            return;
        }

        // reset top & bottom
        stickyHeader.start = topBound;
        stickyHeader.end = stickyBottom;

        // Example: topBound 0 and a target bottom of 300 give size 300, and a leading span of 120
        // takes the first branch.
        int size = stickyBottom - topBound;
        int firstSize = stickyHeader.getSpan(true);
        int lastSize = stickyHeader.getSpan(false);
        List<MultiStickyHeader> headerList = stickyHeader.getChildren();
        if (firstSize < size) {
            ListUtils.iterate(headerList, true, SwitchableStickyCallback.create(this, level, stickyHeader, startPosition, endPosition));
        } else if (lastSize < size) {
            final boolean[] overflowed = {false};
            ListUtils.iterate(headerList, true, (item, idx) -> {
                MultiStickyHeader sibling = (MultiStickyHeader) item;
                layoutHeader(level, sibling, stickyHeader, true, startPosition, endPosition);
                boolean overflow = sibling.getStart() > stickyBottom;
                if (overflow) {
                    overflowed[0] = true;
                }
                return overflow;
            });
            if (overflowed[0]) {
                stickyHeader.start = topBound;
                stickyHeader.end = stickyBottom;
                ListUtils.iterate(headerList, false, SwitchableStickyHideCallback.create(this, level, stickyHeader, startPosition, endPosition));
            }
        } else {
            // Neither span fits: the last active non-hidden group gets whatever space its siblings
            // leave.
            int lastGroupIdx = findLastGroupIndex(headerList);
            // With no such group, every child stacks from the bottom, last child first.
            if (lastGroupIdx == -1) {
                ListUtils.iterate(headerList, false, (item, idx) -> {
                    layoutHeader(level, (MultiStickyHeader) item, stickyHeader, false, startPosition, endPosition);
                    return false;
                });
            } else {
                ListUtils.IndexedFilter matcher = StickyHeaderPredicate.INSTANCE;
                AtomicInteger counter = new AtomicInteger();
                // Only accumulates the header heights; the predicate itself always answers false.
                ListUtils.iterateFiltered(headerList, true, (item, idx) -> {
                    counter.addAndGet(((MultiStickyHeader) item).computeHeight(false));
                    return false;
                }, matcher);
                // If the filtered headers alone fill the window, the last group is hidden and only
                // the filtered headers stack from the bottom.
                if (counter.get() >= size) {
                    MultiStickyHeader lastGroup = headerList.get(lastGroupIdx);
                    lastGroup.setShown(false);
                    ListUtils.iterateFiltered(headerList, false, (item, idx) -> {
                        layoutHeader(level, (MultiStickyHeader) item, stickyHeader, false, startPosition, endPosition);
                        return false;
                    }, matcher);
                } else {
                    // Otherwise the children before the group stack from the top and those after
                    // it from the bottom. The group then recurses into the remaining start..end,
                    // which is only known once both loops have run.
                    for (int i = 0; i < lastGroupIdx; i++) {
                        MultiStickyHeader header = headerList.get(i);
                        layoutHeader(level, header, stickyHeader, true, startPosition, endPosition);
                    }
                    for (int j = headerList.size() - 1; j > lastGroupIdx; j--) {
                        MultiStickyHeader header = headerList.get(j);
                        layoutHeader(level, header, stickyHeader, false, startPosition, endPosition);
                    }
                    GroupStickyHeader lastGroup = (GroupStickyHeader) headerList.get(lastGroupIdx);
                    layoutGroup(level + 1, lastGroup, stickyHeader.start, stickyHeader.end, startPosition, endPosition);
                }
            }
        }
    }

    // Index of the last visible, non-virtual group in the list, or -1 if there is none.
    private static int findLastGroupIndex(List<MultiStickyHeader> headerList) {
        for (int i = headerList.size() - 1; i >= 0; i--) {
            MultiStickyHeader header = headerList.get(i);
            if (header.active && header instanceof GroupStickyHeader && !((GroupStickyHeader) header).hidden) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Applies the computed bounds to views depth first in child order; that order decides the z
     * values handed out from currentZ.
     */
    public final void refreshHeaders(GroupStickyHeader stickyHeader, String cause) {
        if (stickyHeader == null) {
            return;
        }
        for (MultiStickyHeader sibling : stickyHeader.getChildren()) {
            if (sibling instanceof GroupStickyHeader) {
                refreshHeaders((GroupStickyHeader) sibling, cause);
            } else {
                _refreshHeader(sibling, cause);
            }
        }
    }

    /**
     * Makes one leaf's views match its layout. It either pins the live row or a floating copy at
     * the header's offset, or it restores the row and removes any copy; laidOut records which.
     */
    private void _refreshHeader(MultiStickyHeader header, String cause) {
        if (header == null) {
            return;
        }
        int dataIndex = header.position;
        View view = stickyAdapter.findViewAt(dataIndex);
        // During a reset, headers flagged as removed are forced to unstick.
        boolean shouldSticky = !detached && recyclerView.getVisibility() == View.VISIBLE && (resetting ? !header.removed : true) && header.hasVisibleContent();

        if (shouldSticky) {
            float targetZ = currentZ;
            currentZ = targetZ - 1.0f;
            // A live row is available, so any floating copy is removed first and only one instance
            // shows.
            if (view != null) {
                // View shows on screen
                if (header.holder != null) { // There was a copy, lets remove it
                    View stickyView = header.holder.itemView;
                    setTranslation(stickyView, header.position, 0, 0);
                    getParentGroup().removeView(stickyView);
                    header.holder = null;
                }
                setBasicStickyStyle(header, view, targetZ);
                updateStickyState(header, view, true);
            } else {
                // No live row: a floating copy is needed, reused from header.holder while it still
                // matches this header.
                int stickyTop = header.getOffset();
                RecyclerView.ViewHolder stickyHolder = null;
                if (isHolderOwnedBy(header, header.holder, recyclerView)) {
                    stickyHolder = header.holder;
                }

                if (stickyHolder == null) {
                    // A holder detached from the list still carries bound content. Its first child
                    // moves into a pool holder together with its item tag and layout params, so no
                    // rebind is needed.
                    if (isHolderOwnedBy(header, header.detachedHolder, recyclerView)) {
                        ViewGroup viewGroup = (ViewGroup) header.detachedHolder.itemView;
                        View itemView = viewGroup.getChildCount() > 0 ? viewGroup.getChildAt(0) : null;
                        if (itemView != null) {
                            ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                            viewGroup.removeAllViews();
                            CustomScrollView.ItemWrapper wrapper = (CustomScrollView.ItemWrapper) viewGroup.getTag(R.id.native_item_tag);
                            stickyHolder = (CustomScrollView.CustomViewHolder) holderPool.getStickyViewHolder(header.type, header.position);
                            ViewGroup targetView = (ViewGroup) stickyHolder.itemView;
                            targetView.setTag(R.id.native_item_tag, wrapper);
                            itemView.setTag(R.id.native_item_tag, wrapper);
                            targetView.addView(itemView);
                            targetView.setLayoutParams(params);
                        }
                    }
                    // detachedHolder is either used or dropped here.
                    header.detachedHolder = null;
                }

                boolean createHolder = false;
                if (stickyHolder == null) {
                    // create new copy
                    stickyHolder = (CustomScrollView.CustomViewHolder) holderPool.getStickyViewHolder(header.type, header.position);
                    createHolder = true;
                }
                header.holder = stickyHolder;
                // New holders, and headers flagged for rebind, are bound by the RecyclerView's
                // adapter at the header position, so an adapter must be set.
                if (createHolder || header.rebind) {
                    Objects.requireNonNull(recyclerView.getAdapter()).onBindViewHolder(stickyHolder, header.position);
                    header.rebind = false;
                }

                View stickyView = stickyHolder.itemView;
                if (getStickyTag(stickyView) != null) { // Check tag to be sure the item is bound
                    // A copy is added to the RecyclerView's parent and laid out once at the
                    // header's left edge, width and height; later passes only change its
                    // translation.
                    if (stickyView.getParent() == null) {
                        getParentGroup().addView(stickyHolder.itemView);
                        int left = header.bounds.left;
                        int right = header.bounds.left + header.getWidth();
                        stickyView.layout(left, 0, right, header.getHeight());
                    }
                    setTranslation(stickyView, header.position, stickyTop, targetZ);

                    updateStickyState(header, stickyView, true);
                }
            }
        } else {
            // Remove sticky header
            if (view != null) {
                // Restores the live row's translation and removes any copy. With no live row, the
                // copy's view is the one reported as unstuck.
                setTranslation(view, header.position, 0, 0);
            }
            if (header.holder != null) { // There was a copy, lets remove it
                View stickyView = header.holder.itemView;
                if (view == null) {
                    view = stickyView;
                }
                setTranslation(stickyView, header.position, 0, 0);
                getParentGroup().removeView(stickyView);
                header.holder = null;
            }
            updateStickyState(header, view, false);
        }
        header.laidOut = shouldSticky;
    }

    /**
     * Translates a live row by the header offset minus the row's bottom, which is the adapter's
     * position for the view plus its layout height. Example: offset 100, position 40 and height 60
     * give a translation of 0. Views without an item tag are reset to zero.
     */
    private void setBasicStickyStyle(MultiStickyHeader header, View child, float targetZ) {
        int top = header.getOffset();
        if (child == null) {
            return;
        }
        MSCCustomScrollController.CustomItem item = getStickyTag(child);
        if (item == null) {
            setTranslation(child, header.position, 0, 0);
        } else {
            int childTop = stickyAdapter.getPositionOf(child);
            int childBottom = childTop + item.layout.getHeight();
            int translation = top - childBottom;
            setTranslation(child, header.position, translation, targetZ);
        }
    }

    /**
     * Takes down headers from the previous tree with resetting set, so removed headers unstick and
     * no state events fire. It then runs the callback and lays everything out again with refresh.
     */
    public final void resetWithCallback(String cause, Runnable callback) {
        resetting = true;
        refreshHeaders(rootHeader, cause);
        resetting = false;
        if (callback != null) {
            callback.run();
        }
        refresh("reset");
    }

    /**
     * Full pass: the tree is fetched fresh each time and must be non-null. Visibility comes from
     * the visible range, the root window starts at the top padding with no bottom limit, and views
     * are updated last.
     */
    public final void refresh(String cause) {
        currentZ = 10000f;
        rootHeader = dataProvider.getStickyData();

        int firstVisible = rangeProvider.getTop();
        int lastVisible = rangeProvider.getBottom();

        rootHeader.setHasVisibleChildren(false);
        updateHeaderVisibility(rootHeader, firstVisible, lastVisible);
        int firstItemTop = recyclerView.getPaddingTop();
        layoutGroup(1, rootHeader, firstItemTop, Integer.MAX_VALUE, firstVisible, lastVisible);
        refreshHeaders(rootHeader, cause);
    }

    /**
     * A missing view reads as Integer.MAX_VALUE, so it lies below any finite window end and puts
     * no limit on stickyBottom.
     */
    private int getViewTop(View child) {
        return child != null ? child.getTop() : Integer.MAX_VALUE;
    }

    public final int getViewBottom(View child) {
        return child != null ? child.getBottom() : Integer.MAX_VALUE;
    }

    /**
     * Floating copies live in the RecyclerView's parent, which must be a ViewGroup.
     */
    public final ViewGroup getParentGroup() {
        return (ViewGroup) recyclerView.getParent();
    }

    /**
     * Integer.MIN_VALUE is the marker for no position and yields null.
     */
    public final View findViewByPosition(int position) {
        return position != Integer.MIN_VALUE ?
                stickyAdapter.findViewAt(position) : null;
    }

    /**
     * The target must be a CustomStickyScrollView, because updateStickyState casts it.
     */
    public final void setListener(StickyTarget target) {
        listener = target;
    }
}
