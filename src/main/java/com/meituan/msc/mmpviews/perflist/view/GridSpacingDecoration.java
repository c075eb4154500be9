/*
 * Computes the insets around each grid item in a RecyclerView. The spacing values and column count
 * are held in fields, and the SpanLookup tells for each child its grid index, whether its adapter
 * position spans the full row, and whether the current row is the first. getItemOffsets splits
 * each column's equal share of the padded width into the item width plus a left and a right inset,
 * chosen by the column the item falls in. It then adds row spacing above and below.
 */
package com.meituan.msc.mmpviews.perflist.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
* 跟楼层没有直接关系。用来给grid中的item，增加边距使用的。
* 要排版以及绘制grid需要注意一下几个要素：
* 1、是否全span？2、是不是第一列？3、是不是第一行？
* 4、是不是第一列或者最后一列=》针对边距不同的处理
 *
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Patch redirect checked at the start of each method; when the patch proxy reports support,
     * the call is delegated to it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Spacing spacing;
    public int spanCount;
    public SpanLookup spanLookup;

    static {
        // Reports this class's id once, when the class is loaded.
        PaladinReporter.reportId(-2650106617440200238L);
    }

    public GridSpacingDecoration(Spacing spacing, int spanCount, SpanLookup spanLookup) {
        Object[] objArr = {spacing, new Integer(spanCount), spanLookup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7418890)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7418890);
            return;
        }
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.spanLookup = spanLookup;
    }

    // 计算每个item的边距
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Object[] objArr = {outRect, view, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1345929)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1345929);
            return;
        }
        if (spanLookup == null || spacing == null) {
            // spanLookup 或 spacing 为空时不处理
            return;
        }
        // Adds no insets when the column gaps alone are wider than the list, e.g. 4 columns with
        // 400 spacing need 1200 but the list is 1080 wide.
        if ((spanCount - 1) * spacing.columnSpacing > parent.getWidth()) {
            return;
        }

        int columnCount = spanCount;

        int gridIndex = spanLookup.getGridIndex(view);
        int position = parent.getChildAdapterPosition(view);
        boolean isFullSpan = spanLookup.isFullSpan(position);

        // 获取总共可以用来排版grid的宽度
        int width = parent.getWidth();
        // Width left after edgePadding on both sides, e.g. 1080 - 30 - 30 = 1020.
        float totalWidth = width - spacing.edgePadding - spacing.edgePadding;

        // Item width after removing the (columnCount - 1) gaps: with 3 columns and spacing 30,
        // (1020 - 60) / 3 = 320.
        int itemWidth = (int) ((totalWidth - (columnCount - 1) * spacing.columnSpacing) / columnCount);
        // Each column's equal share of the width, 1020 / 3 = 340; the 20 left over beyond
        // itemWidth is what each cell's left and right insets must add up to.
        float defaultLeft = totalWidth / columnCount;

        if (isFullSpan) {
            // 如果整个是fullspan 就按照fullSpanLeft 和 fullSpanRight来
            outRect.left = spacing.fullSpanLeft;
            outRect.right = spacing.fullSpanRight;
        } else if (gridIndex % columnCount == 0) {
        // 第一列：左边距为firstColumnLeft，右边距为每列平均宽度与itemWidth之差
            outRect.left = spacing.firstColumnLeft;
            outRect.right = (int) (defaultLeft - itemWidth);
        } else if (gridIndex % columnCount == columnCount -1) {
            // 最后一列：左边距为每列平均宽度与itemWidth之差，右边距是edgePadding
            outRect.left = (int) (defaultLeft - itemWidth);
            outRect.right = spacing.edgePadding;
        } else {
        // 中间的列，左距离是 (gridIndex % columnCount)*(itemWidth + spacing.columnSpacing - defaultLeft）。
            outRect.left = (int) ((gridIndex % columnCount) * (itemWidth + spacing.columnSpacing - defaultLeft));
            // For the middle of 3 columns: left = 1 * (320 + 30 - 340) = 10, right = 340 - 320 -
            // 10 = 10, so the two insets again add up to 20.
            outRect.right = (int) (defaultLeft - itemWidth - outRect.left);
        }

        // isFirstRow takes no argument, so the answer comes from the lookup's current state and
        // not from this view.
        if (spanLookup.isFirstRow()) {
            outRect.top = 0;
            outRect.bottom = spacing.rowSpacing;
        } else {
            // Later rows split rowSpacing into two halves by integer division, e.g. 20 gives 10
            // above and 10 below.
            outRect.top = spacing.rowSpacing / 2;
            outRect.bottom = spacing.rowSpacing / 2;
        }
    }

    /**
     * Changes only the stored count; the new value is used the next time getItemOffsets runs.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Supplies layout facts about a child: its index in the grid, whether an adapter position
     * takes a whole row, and whether the current row is the first.
     */
    public interface SpanLookup {
        int getGridIndex(View child);
        boolean isFullSpan(int position);
        boolean isFirstRow();
    }

    /**
     * Pixel spacing values read by getItemOffsets; all default to 0.
     */
    public static final class Spacing {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int columnSpacing;
        public int firstColumnLeft;
        public int fullSpanLeft;
        public int fullSpanRight;
        public int rowSpacing;
        public int edgePadding;

        /**
         * True when any of the six spacing values is above zero; zero or negative values all count
         * as no spacing.
         */
        public boolean hasSpacing() {
            return columnSpacing > 0 || rowSpacing > 0 || fullSpanLeft > 0 ||
                    fullSpanRight > 0 || firstColumnLeft > 0 || edgePadding > 0;
        }
    }
}
