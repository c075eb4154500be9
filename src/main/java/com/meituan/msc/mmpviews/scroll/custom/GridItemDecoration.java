/*
 * Item decoration for a custom multi-column grid, with two jobs. First, getItemOffsets turns each
 * item's layout data from the host (padding, margin, spacings, column index) into insets. Second,
 * onDraw paints section backgrounds through drawSections, GridDrawConsumer and forEachSection.
 * Each section's bounds come from calculateVisibleBounds or computeGradientFixBounds, and
 * drawBackground then paints them. Empty results use MAX/MIN sentinels that Bounds.isValid
 * rejects. The host is always cast to GridHostAdapter, and drawing needs a layout manager
 * implementing StickyOffsets. Each method first defers to a PatchProxy redirect when one is
 * registered for it.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.scroll.custom.manager.GridViewsInfo;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.manager.SpanLocation;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderLayouter;
import com.meituan.msc.mmpviews.scroll.sticky.StickyOffsets;
import com.meituan.msc.mmpviews.shell.background.AbstractBackgroundDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {

    public interface GridHost {
    }

    /**
     * Every use casts this to GridHostAdapter. When it is null, getItemOffsets leaves all insets
     * at zero.
     */
    public GridHost host;
    /**
     * The fill paint is reused for every solid-colour section background.
     */
    public Paint paint;
    /**
     * Reused holder for the parent's padding insets, passed to each background layer.
     */
    public RectF paddingRect;
    /**
     * Reused rectangle that all background layers of a section receive as their bounds.
     */
    public Rect bounds;

    public boolean drawEdges;
    /**
     * Set from the constructor's padding argument. It gates drawing and picks the inset algorithm.
     */
    public boolean enabled;

    public int spanCount;
    public boolean drawOuterEdges;

    public GridItemDecoration(int spanCount, boolean padding, boolean drawEdges,
                              boolean hasCustom, boolean drawOuterEdges, GridHost host) {
        Object[] args = {spanCount, padding ? (byte) 1 : (byte) 0, drawEdges ? (byte) 1 : (byte) 0,
                hasCustom ? (byte) 1 : (byte) 0, drawOuterEdges ? (byte) 1 : (byte) 0, host};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13619925)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13619925);
            return;
        }
        // cachedBounds starts in the invalid sentinel state.
        cachedBounds = new Bounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

        this.spanCount = spanCount;
        this.enabled = padding;
        this.drawEdges = drawEdges;
        this.drawOuterEdges = drawOuterEdges;

        this.host = host;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);

        this.paddingRect = new RectF();
        this.bounds = new Rect();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                  @NonNull RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 9451895)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 9451895);
            return;
        }
        // Without a host, RecyclerView's default zero insets stay in place.
        if (host == null) return;

        // Margin-aware branch, taken when padding is on and either edge flag is set. Otherwise the
        // even-split branch below runs.
        if (enabled && (drawEdges || drawOuterEdges)) {
            // padding和border处理逻辑
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 4078080)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 4078080);
                return;
            }

            int position = parent.getChildAdapterPosition(view);
            int index = ((GridHostAdapter) host).getSpanPosition(view);
            boolean isFullSpan = ((GridHostAdapter) host).isFullSpan(position);
            MSCCustomScrollController.CustomItem item = ((GridHostAdapter) host).getItem(position);

            // When outer edges are drawn, non-sticky items have their sticky translation reset to
            // zero.
            if (!item.isSticky && drawOuterEdges) {
                // 恢复非粘性子视图的translation属性
                StickyHeaderLayouter.setTranslation(view, position, 0, 0.0F);
            }

            MSCCustomScrollController.ItemLayout itemLayout = ((GridHostAdapter) host).getItemLayout(position);
            // startOffset serves as the spacing between rows here, and endOffset as the spacing
            // inside a column.
            int parentSpacing = itemLayout.startOffset;
            int innerSpacing = itemLayout.endOffset;
            Rect rect = itemLayout.combinedRect();

            // 确保父视图有足够空间容纳内边距
            if ((spanCount - 1) * parentSpacing > parent.getWidth()) {
                // If the gaps between spans alone are wider than the parent, no insets are set.
                // For example, 3 spans with spacing 600 need 1200, which exceeds a width of 1000.
                return;
            }

            // Full-span items take horizontal insets from the combined rect. With outer edges on,
            // only the first and last item keep vertical insets.
            if (isFullSpan) {
                // 设置item左右的padding，适用于跨列的view
                outRect.left = rect.left;
                outRect.right = rect.right;

                if (drawOuterEdges) {
                    // 只有首尾的sibling保留上下padding
                    outRect.top = isFirstSpan(1, itemLayout) ? rect.top : 0;
                    outRect.bottom = isLastSpan(1, itemLayout) ? rect.bottom : 0;
                } else {
                    outRect.top = rect.top;
                    outRect.bottom = rect.bottom;
                }
            } else {
                // A missing padding or margin counts as zero.
                Rect padding = itemLayout.paddingRect != null ? itemLayout.paddingRect : new Rect();
                Rect margin = itemLayout.marginRect != null ? itemLayout.marginRect : new Rect();

                // In this branch only pinned or detached items receive insets; other single-span
                // items stay at zero.
                if (item.pinned || item.detached) {
                    // 处理pinned或detached的item
                    int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                    // Integer division. For example, a content width of 1080 with 3 spans gives
                    // 360.
                    int spanWidth = parentWidth / spanCount;

                    // 判断span位置（左/中/右）
                    SpanLocation spanPosition;
                    // The span index decides whether the item is in the start, middle or end
                    // column.
                    if (index == 0) {
                        spanPosition = SpanLocation.START;
                    } else if (index == spanCount - 1) {
                        spanPosition = SpanLocation.END;
                    } else {
                        spanPosition = SpanLocation.MIDDLE;
                    }

                    // 根据span位置设置水平边距
                    if (spanPosition == SpanLocation.START) {
                        // 最左端：左边留满padding+margin，右边填充span剩余宽度
                        outRect.left = padding.left + margin.left;
                        // Example: padding.left 16 and margin.left 8 give left 24. With item width
                        // 300 and span 360, right is 36, kept above half of parentSpacing (10 for
                        // a spacing of 20).
                        int rightMargin = spanWidth - item.width - outRect.left;
                        outRect.right = Math.max(parentSpacing / 2, rightMargin);  // 右边至少留半个标准间距
                    } else if (spanPosition == SpanLocation.END) {
                        // 最右端：右边留满padding+margin，左边填充span剩余宽度
                        outRect.right = padding.right + margin.right;
                        int leftMargin = spanWidth - item.width - outRect.right;
                        outRect.left = Math.max(parentSpacing / 2, leftMargin);    // 左边至少留半个标准间距
                    } else {
                        // 中间位置：margin加半个标准间距
                        outRect.left = margin.left + parentSpacing / 2;
                        // Middle columns get their margin plus half the spacing on each side.
                        outRect.right = margin.right + parentSpacing / 2;
                    }

                    // 垂直方向的分配
                    if (item.spanStart == SpanLocation.START) {
                        // Vertical insets follow item.spanStart. START adds top padding, END adds
                        // bottom padding, and both other cases add innerSpacing above.
                        outRect.top = padding.top + margin.top;
                        outRect.bottom = margin.bottom;
                    } else if (item.spanStart == SpanLocation.END) {
                        outRect.top = margin.top + innerSpacing;
                        outRect.bottom = padding.bottom + margin.bottom;
                    } else {
                        // 中间类型：只使用margin
                        outRect.top = margin.top + innerSpacing;
                        outRect.bottom = margin.bottom;
                    }
                }
            }

        } else {
            // Even-split branch. It spreads the parent width evenly over spanCount columns.
            int columnCount = spanCount;
            int index = ((GridHostAdapter) host).getSpanPosition(view);
            int position = parent.getChildAdapterPosition(view);
            boolean isFullSpan = ((GridHostAdapter) host).isFullSpan(position);
            MSCCustomScrollController.ItemLayout itemLayout = ((GridHostAdapter) host).getItemLayout(position);
            int parentSpacing = itemLayout.startOffset;
            int innerSpacing = itemLayout.endOffset;

            Rect rect;
            // With padding on, the combined rect is used; otherwise only paddingRect, or zeros
            // when it is absent.
            if (this.enabled) {
                rect = itemLayout.combinedRect();
            } else {
                rect = itemLayout.paddingRect != null ? itemLayout.paddingRect : new Rect(0, 0, 0, 0);
            }

            // 确保父视图有足够空间容纳内边距
            if ((spanCount - 1) * innerSpacing > parent.getWidth()) {
                // Same width guard as above, this time using innerSpacing.
                return;
            }

            int availableWidth = parent.getWidth() - rect.left - rect.right;
            // Example: width 1000 with rect sides of 20 gives availableWidth 960. With 3 spans and
            // innerSpacing 30, extraWidth is (960-60)/3 = 300 and spanWidth is 320.
            int extraWidth = (int) ((availableWidth - (spanCount - 1) * innerSpacing) / ((float) spanCount));
            float spanWidth = availableWidth / ((float) spanCount);

            if (isFullSpan) {
                // 设置item左右的padding，适用于跨列的view
                outRect.left = rect.left;
                outRect.right = rect.right;

                // Full-span items keep all vertical padding when padding is on; otherwise only the
                // first and last item do.
                if (enabled) {
                    outRect.top = rect.top;
                    outRect.bottom = rect.bottom;
                } else {
                    outRect.top = isFirstSpan(1, itemLayout) ? rect.top : 0;
                    outRect.bottom = isLastSpan(1, itemLayout) ? rect.bottom : 0;
                }
            } else {
                // 为左右span之间设置padding
                if (index % (columnCount) == 0) {
                    // Continuing the example, the first column gets left 20 and right 20, and the
                    // last column the mirror. Middle index 1 gets left (30+300-320)*1 = 10 and
                    // right 320-300-10 = 10.
                    outRect.left = rect.left;
                    outRect.right = (int) (spanWidth - extraWidth);
                } else if (index % (columnCount) == columnCount - 1) {
                    outRect.left = (int) (spanWidth - extraWidth);
                    outRect.right = rect.right;
                } else {
                    outRect.left = (int) ((innerSpacing + extraWidth - spanWidth) * index);
                    outRect.right = (int) (spanWidth - extraWidth - outRect.left);
                }

                // Each item gets half of parentSpacing above and below, e.g. 12 each for 24. The
                // first row adds rect.top and the last row adds rect.bottom.
                outRect.top = (isFirstSpan(columnCount, itemLayout) ? rect.top : 0) + parentSpacing / 2;
                outRect.bottom = parentSpacing / 2 + (isLastSpan(columnCount, itemLayout) ? rect.bottom : 0);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        if (PatchProxy.isSupport(new Object[]{c, parent, state}, this, changeQuickRedirect, 9210618)) {
            PatchProxy.accessDispatch(new Object[]{c, parent, state}, this, changeQuickRedirect, 9210618);
            return;
        }
        // Backgrounds are drawn only when both padding and edge drawing are on.
        if (!this.enabled || !this.drawEdges)
            return;

        // The bounds methods cast the layout manager to StickyOffsets, so any other layout manager
        // skips drawing.
        RecyclerView.LayoutManager layoutManager = findStickyLayoutManager(parent);
        if (layoutManager == null) return;

        drawSections(c, parent, layoutManager);
    }

    private void drawSections(Canvas c, RecyclerView parent, RecyclerView.LayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{c, parent, layoutManager}, this, changeQuickRedirect, 3799689)) {
            PatchProxy.accessDispatch(new Object[]{c, parent, layoutManager}, this, changeQuickRedirect, 3799689);
            return;
        }
        GridHost host = this.host;
        // A fresh consumer per pass binds this canvas. forEachSection then invokes it for each
        // section.
        GridDrawConsumer drawConsumer = new GridDrawConsumer(this, parent, layoutManager, c);
        ((GridHostAdapter) host).forEachSection(drawConsumer);
    }

    /**
     * Shared result object for computeGradientFixBounds. It is reset on every call, so its
     * contents hold only until the next call.
     */
    public Bounds cachedBounds;

    /**
     * 渐变一致性修复实现 - 指定的边界逻辑
     */
    GridItemDecoration.Bounds computeGradientFixBounds(
            RecyclerView recyclerView,
            RecyclerView.LayoutManager layoutManager,
            GridViewsInfo.SectionInfo section,
            int sectionRealHeight) {

        if (PatchProxy.isSupport(new Object[]{recyclerView, layoutManager, section, sectionRealHeight},
                this, changeQuickRedirect, 135120)) {
            return (GridItemDecoration.Bounds) PatchProxy.accessDispatch(
                    new Object[]{recyclerView, layoutManager, section, sectionRealHeight},
                    this, changeQuickRedirect, 135120);
        }

        // The reset to sentinels means every early return yields bounds that isValid rejects.
        GridItemDecoration.Bounds bounds = this.cachedBounds;
        bounds.left = Integer.MAX_VALUE;
        bounds.top = Integer.MAX_VALUE;
        bounds.right = Integer.MIN_VALUE;
        bounds.bottom = Integer.MIN_VALUE;

        // 1. 找到firstIndex和lastIndex
        if (layoutManager == null) {
            return bounds; // layoutManager未初始化，返回无效bounds
        }

        // The section must be non-null here; GridDrawConsumer checks that before calling.
        MSCCustomScrollController.CustomItem firstItem = section.getFirstItem();
        if (firstItem == null) {
            return bounds; // 没有有效的item，返回无效bounds
        }
        MSCCustomScrollController.CustomItem lastItem = section.getLastItem();
        if (lastItem == null) {
            return bounds; // 没有有效的item，返回无效bounds
        }

        int firstIndex = firstItem.index;
        int lastIndex = lastItem.index;
        StickyOffsets stickyOffsets = (StickyOffsets) layoutManager;
        // The visible range comes as positions, which are compared with item indexes and passed to
        // findViewByPosition.
        int visibleTop = stickyOffsets.getTop();
        int visibleBottom = stickyOffsets.getBottom();

        // 2.0 section不在可视范围内，直接返回
        if (firstIndex > lastIndex || lastIndex < visibleTop || firstIndex > visibleBottom) {
            // A section wholly outside the visible range gets no bounds. For example, items 10..20
            // with visible 25..40 fail lastIndex < visibleTop.
            return bounds; // 返回无效bounds
        }

        // 计算水平边界（左右不变）
        int left = recyclerView.getPaddingLeft();
        // The horizontal extent is always the parent width minus its side padding. Only top and
        // bottom depend on visibility.
        recyclerView.getHeight();
        recyclerView.getPaddingBottom();
        int top = 0;
        int bottom = 0;
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

        // 2. firstIndex/lastIndex均在可视范围内
        if (visibleTop <= firstIndex) {
            // Four cases follow, depending on whether the first and last items fall inside the
            // visible range. The checks are strict: a lastIndex equal to visibleBottom counts as
            // its end not being visible.
            if (visibleBottom > lastIndex) {
                // 2.1: 整个section可见
                View firstChildView = layoutManager.findViewByPosition(firstIndex);
                View lastChildView = layoutManager.findViewByPosition(lastIndex);

                if (firstChildView != null && lastChildView != null) {
                    // Whole section visible: the bounds run from the first item's decorated top to
                    // the last item's decorated bottom.
                    top = layoutManager.getDecoratedTop(firstChildView);    // 2.1.1
                    bottom = layoutManager.getDecoratedBottom(lastChildView);  // 2.1.2
                } else {
                    return bounds; // 无效bounds
                }
            } else {
                // 2.2: 只有section开头可见
                View firstChildView = layoutManager.findViewByPosition(firstIndex);
                if (firstChildView != null) {
                    top = layoutManager.getDecoratedTop(firstChildView);    // 2.2.1
                    int sectionHeight = sectionRealHeight;
                    // Only the start is visible: the bottom comes from the real height. For
                    // example, top 200 and height 900 give 1100, possibly below the screen.
                    bottom = top + sectionHeight;             // 2.2.2
                } else {
                    return bounds; // 无效bounds
                }
            }
        } else {
            if (visibleBottom > lastIndex) {
                // 2.3: 只有section结尾可见
                int bottomPosition = 0; // 2.3.1 & 2.3.1.1: 倒序寻找最大bottom
                // Only the end is visible: the last columnCount positions are scanned for the
                // lowest decorated bottom. For example, lastIndex 20 with 2 columns checks 20 and
                // 19.
                for (int idx = lastIndex; idx > lastIndex - section.columnCount; idx--) {
                    View childEnd = layoutManager.findViewByPosition(idx);
                    if (childEnd != null) {
                        int childBottom = layoutManager.getDecoratedBottom(childEnd);
                        bottomPosition = Math.max(bottomPosition, childBottom);
                    }
                }
                // A result of 0 is treated as no end view found, so the bounds stay invalid.
                if (bottomPosition != 0) {
                    bottom = bottomPosition;
                    int sectionHeight = sectionRealHeight;
                    top = bottom - sectionHeight; // 2.3.2
                } else {
                    // 没有end，返回无效bounds
                    return bounds;
                }
            } else {
                // 2.4: 只有section中间可见
                View visibleStartChild = layoutManager.findViewByPosition(visibleTop); // 2.4.1 & 2.4.1.1
                if (visibleStartChild != null) {
                    int startViewTop = layoutManager.getDecoratedTop(visibleStartChild);

                    // 2.4.2: 往上偏移
                    int offsetDelta = 0;
                    int step = section.columnCount;
                    // Only the middle is visible: the code steps back by columnCount from the
                    // first visible item and sums the heights of the items it finds in one column.
                    // For example, visibleTop 14, firstIndex 10 and 2 columns visit 12 and 10 in
                    // column 0. Subtracting the sum from that item's top gives the section top.
                    for (int idx = visibleTop - step; idx >= firstIndex; idx -= step) {
                        int columnIndex = (visibleTop - firstIndex) % section.columnCount;
                        MSCCustomScrollController.CustomItem customItem =
                                section.columns.get(columnIndex).findItem(idx);
                        if (customItem != null) {
                            offsetDelta += customItem.height;
                        }
                    }
                    top = startViewTop - offsetDelta;
                    int sectionHeight = sectionRealHeight;
                    bottom = top + sectionHeight;
                } else {
                    // 找不到起始view，返回无效bounds
                    return bounds;
                }
            }
        }

        // The result is written into the shared cachedBounds only once every value is known.
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
        return bounds;
    }

    /**
     * 计算section在可视范围内的部分对应的边界
     */
    GridItemDecoration.Bounds calculateVisibleBounds(
            RecyclerView recyclerView,
            RecyclerView.LayoutManager layoutManager,
            GridViewsInfo.SectionInfo section) {

        if (PatchProxy.isSupport(new Object[]{recyclerView, layoutManager, section},
                this, changeQuickRedirect, 8683448)) {
            return (GridItemDecoration.Bounds) PatchProxy.accessDispatch(
                    new Object[]{recyclerView, layoutManager, section},
                    this, changeQuickRedirect, 8683448);
        }

        // Unlike computeGradientFixBounds, this method allocates a new Bounds on every call.
        GridItemDecoration.Bounds bounds =
                new Bounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        if (layoutManager == null || section == null) {
            return bounds;
        }

        MSCCustomScrollController.CustomItem firstItem = section.getFirstItem();
        MSCCustomScrollController.CustomItem lastItem = section.getLastItem();
        if (firstItem == null || lastItem == null) {
            return bounds;
        }

        int firstIndex = firstItem.index;
        int lastIndex = lastItem.index;
        StickyOffsets stickyOffsets = (StickyOffsets) layoutManager;
        int visibleTop = stickyOffsets.getTop();
        int visibleBottom = stickyOffsets.getBottom();

        if (firstIndex > lastIndex || lastIndex < visibleTop || firstIndex > visibleBottom) {
            return bounds;
        }

        // section与可视范围的交集
        int startIndex = Math.max(firstIndex, visibleTop);
        // The section range is clipped to the visible range. For example, items 10..30 with
        // visible 20..40 give 20..30.
        int endIndex = Math.min(lastIndex, visibleBottom);
        if (startIndex > endIndex) {
            return bounds;
        }

        // Both clipped end views must be laid out; otherwise the bounds are invalid.
        View startView = layoutManager.findViewByPosition(startIndex);
        View endView = layoutManager.findViewByPosition(endIndex);
        if (startView == null || endView == null) {
            return bounds;
        }

        int left = recyclerView.getPaddingLeft();
        // A redirect may supply the top and the bottom separately. Without one, the decorated
        // edges of the clipped start and end views are used.
        int top = PatchProxy.isSupport(new Object[]{recyclerView, layoutManager, startView, section},
                this, changeQuickRedirect, 14369506)
                ? ((Integer) PatchProxy.accessDispatch(new Object[]{recyclerView, layoutManager, startView, section},
                this, changeQuickRedirect, 14369506)).intValue()
                : layoutManager.getDecoratedTop(startView);
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int bottom = PatchProxy.isSupport(new Object[]{recyclerView, layoutManager, endView, section},
                this, changeQuickRedirect, 412927)
                ? ((Integer) PatchProxy.accessDispatch(new Object[]{recyclerView, layoutManager, endView, section},
                this, changeQuickRedirect, 412927)).intValue()
                : layoutManager.getDecoratedBottom(endView);
        return new Bounds(left, top, right, bottom);
    }

    /**
     * Returns the parent's layout manager only if it implements StickyOffsets, and null otherwise.
     */
    private RecyclerView.LayoutManager findStickyLayoutManager(RecyclerView parent) {
        if (PatchProxy.isSupport(new Object[]{parent},
            this, changeQuickRedirect, 15602258)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[]{parent}, this,
                changeQuickRedirect, 15602258);
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof StickyOffsets ? lm : null;
    }

    /**
     * With a span count of 1, only column index 0 counts as first. With more, any index below
     * spanCount counts, i.e. the first row; for example, with 3, indexes 0 to 2. A count of 0 or
     * less gives false.
     */
    public boolean isFirstSpan(int spanCount, MSCCustomScrollController.ItemLayout itemLayout) {
        if (PatchProxy.isSupport(new Object[]{spanCount, itemLayout},
            this, changeQuickRedirect, 12033935)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{spanCount, itemLayout}, this,
                changeQuickRedirect, 12033935);
        }
        if (spanCount == 1) {
            return itemLayout.columnIndex == 0;
        }
        return spanCount > 1 && itemLayout.columnIndex < spanCount;
    }

    /**
     * With a span count of 1, only index spanTotal-1 counts as last. With more, the last row
     * counts; for example, spanTotal 10 and 3 give indexes 7 and above.
     */
    public boolean isLastSpan(int spanCount, MSCCustomScrollController.ItemLayout itemLayout) {
        if (PatchProxy.isSupport(new Object[]{spanCount, itemLayout},
            this, changeQuickRedirect, 14711946)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{spanCount, itemLayout}, this,
                changeQuickRedirect, 14711946);
        }
        if (spanCount == 1) {
            return itemLayout.columnIndex == itemLayout.spanTotal - 1;
        }
        return spanCount > 1 && itemLayout.columnIndex >= itemLayout.spanTotal - spanCount;
    }

    /**
     * Static redirect consulted by this class's PatchProxy checks and by GridDrawConsumer.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 绘制背景
     * @param canvas 画布
     * @param parent 父视图
     * @param bounds 绘制边界
     * @param backgroundState 背景状态
     * @param customBgLimit 非空时作为背景绘制高度，并按bounds.top平移画布
     */
    public void drawBackground(Canvas canvas, RecyclerView parent, GridItemDecoration.Bounds bounds,
                        MSCScrollGridShadowNode.BackgroundState backgroundState, Integer customBgLimit) {

        if (PatchProxy.isSupport(new Object[]{canvas, parent, bounds, backgroundState, customBgLimit},
            this, changeQuickRedirect, 12068486)) {
            PatchProxy.accessDispatch(new Object[]{canvas, parent, bounds, backgroundState, customBgLimit},
                this, changeQuickRedirect, 12068486);
            return;
        }

        // A missing canvas, parent or background state draws nothing.
        if (canvas == null || parent == null || backgroundState == null) {
            return;
        }

        AbstractBackgroundDrawable[] layers = backgroundState.getBackgroundLayers();

        if (layers != null && layers.length > 0) {
            // The parent's four padding values are stored as insets, not coordinates.
            paddingRect.set(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(), parent.getPaddingBottom());
            // With a height limit, the layers get top 0 and bottom equal to the limit, in a canvas
            // shifted down by bounds.top. bounds.bottom is then ignored. For example, top -300 and
            // a limit of 900 cover -300 to 600.
            if (customBgLimit != null) {
                // top设置为0, 由canvas.translate调整纵向位置
                this.bounds.set(bounds.left, 0, bounds.right, customBgLimit);
                // The save here is paired with the restore below, which runs under the same
                // condition.
                canvas.save();
                canvas.translate(0, bounds.top); // 把画布y轴下移top个像素
            } else {
                this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }

            for (AbstractBackgroundDrawable layer : layers) {
                if (layer != null) {
                    // Every layer receives the same reused rect and padding.
                    layer.setBounds(this.bounds);
                    layer.setPaddingRect(paddingRect);
                    layer.draw(canvas);
                }
            }

            if (customBgLimit != null) {
                canvas.restore();
            }

        } else {
            if (PatchProxy.isSupport(new Object[]{canvas, bounds, backgroundState}, this, changeQuickRedirect, 13064688)) {
                PatchProxy.accessDispatch(new Object[]{canvas, bounds, backgroundState}, this, changeQuickRedirect, 13064688);
                return;
            }

            // 纯色背景绘制逻辑
            this.paint.setColor(backgroundState.getSpanIndex());

            // The solid-colour path uses getSpanIndex() as the paint colour and getSectionIndex()
            // as the corner radius. It ignores customBgLimit. A radius above 0 selects a rounded
            // rect.
            int radius = backgroundState.getSectionIndex();
            if (radius > 0) {
                canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, (float) radius,
                    (float) radius, this.paint);
            } else {
                canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, this.paint);
            }
        }
    }

    /**
     * Plain mutable rectangle. MAX_VALUE in left or top, or MIN_VALUE in right or bottom, marks it
     * as empty.
     */
    public static final class Bounds {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Bounds(int left, int top, int right, int bottom) {

            if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 96442)) {
                PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 96442);
                return;
            }

            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        /**
         * Valid only when all four fields have left their sentinels. For example, a real left with
         * a top still at MAX_VALUE is invalid.
         */
        public boolean isValid() {
            return left != Integer.MAX_VALUE &&
                    top != Integer.MAX_VALUE &&
                    right != Integer.MIN_VALUE &&
                    bottom != Integer.MIN_VALUE;
        }
    }

    static {
        // Reports a fixed id to PaladinReporter once, when the class is initialized.
        PaladinReporter.reportId(7045610359046580762L);
    }
}
