/*
 * Handles drags on one picker column. onDown stops any scroller animation still running. onScroll
 * moves the content with the finger, between the positions that centre the first row and the last
 * row. On the first scroll of a drag it sets scrollState to 1 and calls onPickStart once.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列的拖动：按下时停止正在进行的滚动，拖动时跟手滚动（不超出首尾两行居中的位置）并在开始拖动时通知 onPickStart；
 * 抬手（含惯性）交给 PickerScrollView 对齐
 */
public class PickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final PickerScrollView scrollView;

    public PickerGestureListener(PickerScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!scrollView.scroller.isFinished()) {
            scrollView.scroller.abortAnimation();
        }
        // Returning true claims the gesture, so the detector keeps sending onScroll for it.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrollView.getChildCount() == 0) {
            return false;
        }
        // scrollState 1 marks an active drag, so onPickStart fires once per drag and not for every
        // move.
        if (scrollView.scrollState != 1) {
            scrollView.scrollState = 1;
            if (scrollView.selectionState.listener != null) {
                scrollView.selectionState.listener.onPickStart();
            }
        }
        View first = scrollView.getChildAt(0);
        View last = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int half = scrollView.getHeight() / 2;
        // min centres the first row and max centres the last. For example, with height 300 and a
        // first row at top 0 and height 50, min is 25 - 150 = -125.
        int min = first.getTop() + first.getHeight() / 2 - half;
        int max = last.getTop() + last.getHeight() / 2 - half;
        int target = Math.max(min, Math.min(max, scrollView.getScrollY() + Math.round(distanceY)));
        scrollView.scrollTo(0, target);
        return true;
    }
}
