/*
 * Item touch listener that never intercepts a gesture itself but, on each intercept check, decides
 * whether the RecyclerView and its ancestors may intercept. When the list is a PerfListView, it
 * finds the child under the touch, collects the scroll containers inside it that scroll in the
 * same direction as the list, and sets disallow if the raw touch point lies within any of their
 * screen bounds. The result is passed to requestDisallowInterceptTouchEvent on every call, true or
 * false, so an earlier disallow is cleared when a later touch lands elsewhere.
 */
package com.meituan.msc.mmpviews.perflist.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.scroll.DefaultScrollLayout;
import com.meituan.msc.mmpviews.scroll.PlainScrollLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截器
 */
public final class NestedScrollInterceptor implements RecyclerView.OnItemTouchListener {
    /**
     * Patch redirect checked at the start of each method; when the patch proxy reports support,
     * the call is delegated to it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2193512492949413711L);
    }

    // 拦截触摸事件的回调，始终返回false
    @Override
    public boolean onInterceptTouchEvent(
        @NonNull RecyclerView recyclerView,
        @NonNull MotionEvent motionEvent) {
        Object[] objArr = {recyclerView, motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11263929)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11263929);
        }
        // Stays false on every path that finds no matching container, including lists that are not
        // a PerfListView.
        boolean disallow = false;
        Object[] objArr2 = {recyclerView, motionEvent};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 11621487)) {
            disallow = (Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 11621487);
        } else if (recyclerView instanceof PerfListView) {
            //如果触摸的地方有同向滚动的容器，则让RecyclerView不拦截触摸事件。
            View targetView = recyclerView
                .findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // findChildViewUnder takes coordinates local to the RecyclerView; a touch in a gap
            // between children gives null and leaves disallow false.
            if (targetView != null) {
                List<View> scrollViews = new ArrayList<>();
                // Vertical lists look for PlainScrollLayout containers, all other orientations for
                // DefaultScrollLayout.
                collectScrollableViews(targetView, scrollViews,
                    ((PerfListView) recyclerView).getOrientation() == LinearLayoutManager.VERTICAL);
                if (scrollViews.size() != 0) {
                    // The containers are checked in screen coordinates, since getLocationOnScreen
                    // gives screen positions and getRawX/getRawY do too; one array is reused for
                    // every view.
                    int[] location = new int[2];
                    for (View v : scrollViews) {
                        v.getLocationOnScreen(location);
                        // Edges are inclusive: a container at screen x 100 and 200 wide matches
                        // raw x from 100 through 300.
                        if (motionEvent.getRawX() >= location[0] && motionEvent
                            .getRawX() <= location[0] + v.getWidth()
                            && motionEvent.getRawY() >= location[1] && motionEvent
                            .getRawY() <= location[1] + v.getHeight()) {
                            disallow = true;
                            // One hit is enough to disallow interception.
                            break;
                        }
                    }
                }
            }
        }

        recyclerView.requestDisallowInterceptTouchEvent(disallow);

        // Never claims the gesture, so onTouchEvent below is not driven by this listener; both
        // remaining callbacks are empty.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Depth-first walk that adds each matching container without looking inside it, so containers
     * nested in a match are not collected; other ViewGroups are searched child by child and plain
     * views are ignored.
     */
    public void collectScrollableViews(View contentView, List<View> scrollViews,
        boolean verticalScroll) {
        Object[] objArr = {contentView, scrollViews, new Byte(verticalScroll ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11446974)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11446974);
            return;
        }
        if (contentView == null) {
            return;
        }
        // && binds tighter than ||, so this reads as (vertical and PlainScrollLayout) or (not
        // vertical and DefaultScrollLayout).
        if (verticalScroll && contentView instanceof PlainScrollLayout
            || (!verticalScroll && contentView instanceof DefaultScrollLayout)) {
            // 只处理具备同向滚动能力的容器
            scrollViews.add(contentView);
        } else if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                collectScrollableViews(viewGroup.getChildAt(i), scrollViews, verticalScroll);
            }
        }
    }
}
