/*
 * Column view of a picker-view. It holds a single PickerColumnLayout that always gets exactly the
 * column's own size. onMeasure first lets the shell decide the column's size and then measures the
 * layout to exactly that size. onLayout measures again with the final bounds before placing the
 * layout at the origin, so the rows' scroll container sees the real height. For example, bounds of
 * 0..200 by 0..300 give an exact 200×300 measure and layout.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.content.Context;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerColumnLayout;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;

/**
 * <picker-view-column> 的视图：铺满自身的 PickerColumnLayout，行放在其中可滚动的 PickerScrollView 里
 */
public class MPPickerColumnView extends ShellView {
    /**
     * Tag of the node this column was created for; it is kept as given.
     */
    public final int rootTag;
    private final PickerColumnLayout columnLayout;

    public MPPickerColumnView(int rootTag, MSCContext context, ListEventData props) {
        super(context);
        this.rootTag = rootTag;
        columnLayout = new PickerColumnLayout(context);
        addView(columnLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public PickerColumnLayout getColumnLayout() {
        return columnLayout;
    }

    /** 放各行的容器 */
    public PickerScrollView getInnerContainer() {
        return columnLayout.getInnerContainer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        columnLayout.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured again here because the final bounds can differ from the onMeasure result;
        // without this the layout could keep a stale size.
        columnLayout.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        columnLayout.layout(0, 0, r - l, b - t);
    }
}
