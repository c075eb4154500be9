package com.meituan.msc.mmpviews.perflist.item;

import android.content.Context;
import android.view.ViewParent;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * A cell of the performance list. It keeps the size the page lays it out to (an exact measure),
 * and reports that size when the list measures it to its content.
 */
public class RListCellView extends MPShellDelegateViewGroupManager.ContainerView {
    public int pageWidth = -1;
    public int pageHeight = -1;

    public RListCellView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            boolean changed = width != pageWidth || height != pageHeight;
            pageWidth = width;
            pageHeight = height;
            setMeasuredDimension(width, height);
            ViewParent parent = getParent();
            // the list already placed this cell at its old size
            if (changed && parent != null) {
                parent.requestLayout();
            }
            return;
        }
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || pageWidth < 0
                        ? MeasureSpec.getSize(widthMeasureSpec) : pageWidth,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || pageHeight < 0
                        ? MeasureSpec.getSize(heightMeasureSpec) : pageHeight);
    }
}
