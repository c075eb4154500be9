/*
 * Shows a column of fixed-height rows stacked vertically, and snaps the row chosen by a drag or
 * fling to the vertical centre. Touches first feed a VelocityTracker and a GestureDetector. When
 * the detector does not consume an up, cancel or outside event, the release velocity becomes a
 * fling distance, the nearest row is stored as selectedIndex, and a Scroller animates scrollY to
 * centre it. computeScroll advances that animation frame by frame; when it ends after a release,
 * it reports the selection and the end of the pick through SelectionState. immediateChange moves
 * the index report to the moment of release.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.Objects;

public final class PickerScrollView extends LinearLayout {
    /**
     * Height of every row in pixels, from 34 dp via DimensionUtil.dpToPx; PickerColumnLayout also
     * uses it to size the covers around the centre row.
     */
    public static final int itemHeight;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained lazily on a touch event and recycled at the end of each gesture, so it is null
     * between gestures.
     */
    public VelocityTracker velocityTracker;
    /**
     * Row chosen on the last release; setValue does not update it.
     */
    public int selectedIndex;
    /**
     * 0 when idle and 2 while snapping after a release; only the release path in onTouchEvent sets
     * 2, and computeScroll resets it to 0.
     */
    @PickerState
    public int scrollState = 0;
    public Scroller scroller;
    /**
     * Length of the snap animation in milliseconds, as passed to Scroller.startScroll.
     */
    public int scrollDuration = 700;
    public boolean immediateChange;
    /**
     * Created in the constructor; holds the listener from setColumnEventListener and the last
     * index reported.
     */
    public SelectionState selectionState;
    public GestureDetector gestureDetector;

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface PickerState {
    }

    /**
     * onIndexChanged and onPickEnd are raised from this class, and onIndexChanged fires only when
     * the index differs from the last one reported.
     */
    public interface ColumnEventListener {
        void onIndexChanged(int i);
        void onPickEnd();
        void onPickStart();
    }

    // Remembers the last reported index and forwards changes to the listener
    public static final class SelectionState {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Last index passed to notifySelected, starting at 0, so a first selection of row 0 raises
         * no callback.
         */
        public int index;

        public ColumnEventListener listener;

        /**
         * Static helper that takes the state explicitly. Example: with index 2,
         * notifySelected(state, 2) raises nothing, while notifySelected(state, 3) calls
         * onIndexChanged(3).
         */
        public static void notifySelected(SelectionState selectionState, int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, selectionState, changeQuickRedirect2, 14163199)) {
                PatchProxy.accessDispatch(objArr, selectionState, changeQuickRedirect2, 14163199);
                return;
            }
            ColumnEventListener onColumnChangedListener = selectionState.listener;
            if (onColumnChangedListener != null && selectionState.index != i) {
                onColumnChangedListener.onIndexChanged(i);
                MSCLogger.log("PickerScrollView", "onPickerColumnChanged");
            }
            // The index is updated even when no listener is set, so a listener attached later
            // hears only of later changes.
            selectionState.index = i;
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7124504729162597095L);
        // Computed once when the class loads, so every picker shares the same row height.
        itemHeight = DimensionUtil.dpToPx(34.0);
    }

    public PickerScrollView(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16611677)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16611677);
            return;
        }
        Object[] objArr2 = {context};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 7064373)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 7064373);
            return;
        }
        // 1 is LinearLayout.VERTICAL, which stacks the rows from top to bottom.
        setOrientation(1);
        this.scroller = new Scroller(context);
        this.selectionState = new SelectionState();
        this.gestureDetector = new GestureDetector(context, new PickerGestureListener(this));
        getViewTreeObserver().addOnPreDrawListener(new PickerPreDrawListener(this));
    }

    // Scrolls so that the center of the given child lines up with the center of this view
    public final void smoothScrollToIndex(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4515371)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4515371);
            return;
        }
        // Example: a child with top 204 and height 102 has its centre at 255; with scrollY 0 and a
        // 306-pixel view the centre is 153, so the content scrolls by 102 over scrollDuration.
        int scrollY = getScrollY();
        // The index must name an existing child; otherwise getChildAt returns null and the next
        // line throws a NullPointerException.
        View childAt = getChildAt(i);
        int top2 = childAt.getTop();
        int height = childAt.getHeight();
        this.scroller.startScroll(0, scrollY, 0, (top2 + (height / 2)) - (scrollY + (getHeight() / 2)), this.scrollDuration);
        // invalidate leads to computeScroll, which actually moves the content.
        invalidate();
    }

    @Override
    public final void computeScroll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5891050)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5891050);
            return;
        }
        // computeScrollOffset returns false once the animation is over; the branch below then
        // closes a release-driven snap only once, because scrollState goes back to 0.
        if (!this.scroller.computeScrollOffset()) {
            if (isInScrollState(2) && this.scroller.isFinished()) {
                // With immediateChange the index was already reported on release, so it is not
                // reported a second time.
                if (!this.immediateChange) {
                    SelectionState.notifySelected(this.selectionState, this.selectedIndex);
                }
                SelectionState selectionState2 = this.selectionState;
                Objects.requireNonNull(selectionState2);
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = SelectionState.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, selectionState2, changeQuickRedirect3, 2363724)) {
                    PatchProxy.accessDispatch(objArr2, selectionState2, changeQuickRedirect3, 2363724);
                } else if (selectionState2.listener != null) {
                    selectionState2.listener.onPickEnd();
                    MSCLogger.log("PickerScrollView", "onPickerColumnPickEnd");
                }
                this.scrollState = 0;
            }
            return;
        }
        // scrollTo moves this view's content, not the view itself, and postInvalidate schedules
        // the next frame so computeScroll keeps running until the Scroller finishes.
        scrollTo(0, this.scroller.getCurrY());
        postInvalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6374237)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6374237)).booleanValue();
        }
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 14529248)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 14529248);
        } else if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        // Events the detector consumes end the handling here, so the release snap below runs only
        // for events it does not consume.
        if (this.gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        // Up, cancel and outside each end the gesture, so any end of the gesture triggers a snap.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // Units of 1000 give pixels per second; the velocity is read before the tracker is
            // recycled just below.
            this.velocityTracker.computeCurrentVelocity(1000);
            float yVelocity = this.velocityTracker.getYVelocity();
            Object[] objArr3 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 1601962)) {
                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 1601962);
            } else if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
            Object[] objArr4 = {new Float(yVelocity)};
            ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, 5516020)) {
                PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, 5516020);
            } else {
                // Marks the snap so that computeScroll raises the end callbacks when the animation
                // stops.
                this.scrollState = 2;
                int childCount = getChildCount();
                FlingDistanceHelper flingHelper = new FlingDistanceHelper(getContext());
                double flingDistance = flingHelper.getFlingDistance(yVelocity);
                // Pick the child whose center is closest to where the fling would end
                int i = Integer.MAX_VALUE;
                int i2 = 0;
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = getChildAt(i3);
                    int top2 = childAt.getTop();
                    int height = childAt.getHeight();
                    // Example: scrollY 0, a 306-pixel view and a fling distance of 0 give a target
                    // of 153; rows 102 high have centres 51, 153 and 255, so row 1 wins with
                    // distance 0.
                    int abs = Math.abs((top2 + (height / 2)) - (getScrollY() + (getHeight() / 2) + ((int) flingDistance)));
                    // Strict less-than keeps the earlier row when two rows are equally close.
                    if (abs < i) {
                        i2 = i3;
                        i = abs;
                    }
                }
                this.selectedIndex = i2;
                // In immediate mode the listener hears of the new index now, before the snap
                // starts.
                if (this.immediateChange) {
                    SelectionState.notifySelected(this.selectionState, i2);
                }
                // With no rows the loop leaves index 0, and no animation is started.
                if (childCount > 0) {
                    smoothScrollToIndex(this.selectedIndex);
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setColumnEventListener(ColumnEventListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5704801)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5704801);
            return;
        }
        this.selectionState.listener = listener;
    }

    public void setColumnItems(List<View> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8360783)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8360783);
            return;
        }
        // One params object, full width by itemHeight, is shared by all rows added in this call;
        // rows are appended after any existing children, and nothing is cleared first.
        LayoutParams defaultLayoutParams = getDefaultLayoutParams();
        for (View view : list) {
            addView(view, defaultLayoutParams);
        }
    }

    /**
     * Compares against scrollState; this class assigns only 0 and 2 to it.
     */
    public final boolean isInScrollState(@PickerState int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1395152) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1395152)).booleanValue() : this.scrollState == i;
    }

    public LayoutParams getDefaultLayoutParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Rows span the full width.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3495689) ? (LayoutParams) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3495689) : new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
    }

    public void setImmediateChange(boolean z) {
        // true reports the index on release; false reports it after the snap animation ends.
        this.immediateChange = z;
    }

    public void setMaskOpacity(float f) {
    }

    public void setValue(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8043563)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8043563);
            return;
        }
        // scrollState is left unchanged, so this scroll raises no callbacks unless a release snap
        // is still marked as running.
        smoothScrollToIndex(i);
    }
}
