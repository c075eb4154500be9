/*
 * Registered as a pre-draw listener, it centres the column's selectedIndex row once both the
 * column and that row have a height. It stays registered until then, and after the scroll it
 * removes itself so later draws keep the user's position.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 行第一次布局完成后，把选中行滚到中间（value 可能在行布局之前就已设置）
 */
public class PickerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final PickerScrollView scrollView;

    public PickerPreDrawListener(PickerScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onPreDraw() {
        int index = scrollView.selectedIndex;
        // Returns true so the draw goes ahead; the check runs again before the next draw.
        if (scrollView.getHeight() == 0 || index < 0 || index >= scrollView.getChildCount()) {
            return true;
        }
        View child = scrollView.getChildAt(index);
        if (child.getHeight() == 0) {
            return true;
        }
        // Centres the row. For example, a row at top 200 with height 50 in a 300-high column
        // scrolls to 225 - 150 = 75.
        scrollView.scrollTo(0, child.getTop() + child.getHeight() / 2 - scrollView.getHeight() / 2);
        if (scrollView.getViewTreeObserver().isAlive()) {
            scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        return true;
    }
}
