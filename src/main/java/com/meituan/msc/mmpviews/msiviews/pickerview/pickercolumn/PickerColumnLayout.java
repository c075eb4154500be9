/*
 * Hosts one picker column: a PickerScrollView of rows, with two gradient PickerCoverView masks
 * stacked above it in a FrameLayout. The scroll view is added in the constructor. The covers are
 * built on the first pre-draw after each attach, once the layout's height is known, so they can
 * leave exactly one row height uncovered in the middle. Every touch is intercepted here and handed
 * straight to the scroll view's onTouchEvent, while items, listener, immediate-change mode and
 * value are forwarded to it unchanged. The mask opacity is kept in maskAlpha so it survives the
 * covers being rebuilt.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class PickerColumnLayout extends FrameLayout {
    /**
     * Checked at the top of most methods; when PatchProxy.isSupport accepts it,
     * PatchProxy.accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds 255 times the value last given to setMaskOpacity; while it is null, rebuilt covers
     * keep their default alpha.
     */
    public Integer maskAlpha;
    /**
     * This and topCover stay null until the first pre-draw after attach, and are replaced with new
     * views on each later attach.
     */
    public PickerCoverView bottomCover;
    public PickerCoverView topCover;

    /**
     * Created in the constructor; every item, listener and value setter here forwards to it
     * through getInnerContainer.
     */
    public PickerScrollView scrollView;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2367025369466526081L);
    }

    public PickerColumnLayout(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 71795)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 71795);
            return;
        }
        this.maskAlpha = null;
        Object[] objArr2 = {context};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // A second redirect check guards the view setup; if it dispatches, the scroll view is
        // never created and scrollView stays null.
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 9075795)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 9075795);
            return;
        }
        // FrameLayout draws children in order, so being the first child puts the rows beneath both
        // covers.
        PickerScrollView pickerScrollView = new PickerScrollView(context);
        this.scrollView = pickerScrollView;
        addView(pickerScrollView);
    }

    /**
     * Creates a cover i by i2 pixels, with a gradient from i3 to i4, separator type i5 and
     * FrameLayout gravity i6, and appends it above the existing children; the caller must remove
     * any previous cover, as the pre-draw listener does.
     */
    public PickerCoverView addCover(int i, int i2, int i3, int i4, int i5, int i6) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11840568)) {
            return (PickerCoverView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11840568);
        }
        PickerCoverView coverView = new PickerCoverView(getContext());
        coverView.setColors(i3, i4);
        coverView.setLineType(i5);
        // The size is fixed in pixels, so the covers do not follow later height changes of the
        // layout until the next attach rebuilds them.
        LayoutParams layoutParams = new LayoutParams(i, i2);
        layoutParams.gravity = i6;
        addView(coverView, layoutParams);
        return coverView;
    }

    @Override
    public final void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10368938)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10368938);
            return;
        }
        super.onAttachedToWindow();
        // The covers need the final height, which is not yet known at attach time, so their
        // creation waits for the next pre-draw pass.
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    // The listener removes itself first, so it runs once per attach; a later
                    // attach registers a fresh one.
                    ViewTreeObserver viewTreeObserver = PickerColumnLayout.this.getViewTreeObserver();
                    if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnPreDrawListener(this);
                    }
                    PickerColumnLayout pickerColumnLayout = PickerColumnLayout.this;
                    // Dropping the old covers before adding new ones keeps detach and attach
                    // cycles from stacking extra masks.
                    if (pickerColumnLayout.topCover != null) {
                        pickerColumnLayout.removeView(pickerColumnLayout.topCover);
                    }
                    PickerColumnLayout pickerColumnLayout2 = PickerColumnLayout.this;
                    if (pickerColumnLayout2.bottomCover != null) {
                        pickerColumnLayout2.removeView(pickerColumnLayout2.bottomCover);
                    }
                    // Each cover fills the space between the selected row and one edge
                    int width = PickerColumnLayout.this.getWidth();
                    // Example: a 300-pixel-tall layout with an itemHeight of 100 gives two covers
                    // 100 pixels tall; at 301 pixels the integer division still gives 100, and the
                    // extra pixel goes to the centre gap.
                    int height = (PickerColumnLayout.this.getHeight() - PickerScrollView.itemHeight) / 2;
                    PickerColumnLayout pickerColumnLayout3 = PickerColumnLayout.this;
                    // Both covers get the same two colours in opposite order, so their gradients
                    // mirror each other. Gravity 80 (Gravity.BOTTOM) with line type 0 puts this
                    // cover's separator on its top edge, which borders the centre row.
                    pickerColumnLayout3.topCover = pickerColumnLayout3.addCover(width, height, -1610612737, -268435457, 0, 80);
                    PickerColumnLayout pickerColumnLayout4 = PickerColumnLayout.this;
                    // Gravity 48 (Gravity.TOP) with line type 1 places this cover against the top
                    // edge and draws its separator on its lower edge, the other border of the
                    // centre row.
                    pickerColumnLayout4.bottomCover = pickerColumnLayout4.addCover(width, height, -268435457, -1610612737, 1, 48);
                    PickerColumnLayout pickerColumnLayout5 = PickerColumnLayout.this;
                    // New covers carry no stored opacity, so a value set earlier through
                    // setMaskOpacity is applied again here.
                    if (pickerColumnLayout5.maskAlpha != null) {
                        PickerCoverView firstCover = pickerColumnLayout5.topCover;
                        if (firstCover != null) {
                            firstCover.setAlpha((float) pickerColumnLayout5.maskAlpha.intValue());
                        }
                        PickerColumnLayout pickerColumnLayout6 = PickerColumnLayout.this;
                        PickerCoverView secondCover = pickerColumnLayout6.bottomCover;
                        if (secondCover != null) {
                            secondCover.setAlpha((float) pickerColumnLayout6.maskAlpha.intValue());
                        }
                    }
                    // Returning false cancels this draw pass; the addView calls above request a
                    // new layout, so the next frame includes the covers.
                    return false;
                }
            });
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5017509)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5017509)).booleanValue();
        }
        // Asking the parent not to intercept keeps an enclosing scrolling container from taking
        // over the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true for every event, including the first down, sends the whole gesture to
        // this layout's onTouchEvent instead of to the rows or covers.
        return true;
    }

    public void setMaskOpacity(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15594750)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15594750);
            return;
        }
        // Example: 0.5 becomes 127, because the int cast truncates 127.5; 1.0 becomes 255.
        this.maskAlpha = Integer.valueOf((int) (255.0f * f));
        // Covers that do not exist yet get the stored value later from the pre-draw listener.
        PickerCoverView firstCover = this.topCover;
        if (firstCover != null) {
            firstCover.setAlpha((float) this.maskAlpha.intValue());
        }
        PickerCoverView secondCover = this.bottomCover;
        if (secondCover != null) {
            secondCover.setAlpha((float) this.maskAlpha.intValue());
        }
    }

    public PickerScrollView getInnerContainer() {
        return this.scrollView;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14038048)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14038048)).booleanValue();
        }
        // The event is passed on with unchanged coordinates, and the scroll view's result is
        // returned as it is.
        return getInnerContainer().onTouchEvent(motionEvent);
    }

    public void setColumnEventListener(PickerScrollView.ColumnEventListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1555940)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1555940);
            return;
        }
        // The listener is stored on the scroll view's SelectionState, which raises the index and
        // pick-end callbacks.
        getInnerContainer().setColumnEventListener(listener);
    }

    public void setColumnItems(List<View> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10897404)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10897404);
            return;
        }
        getInnerContainer().setColumnItems(list);
    }

    public void setImmediateChange(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11983852)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11983852);
            return;
        }
        // Decides whether the index change is reported when the finger lifts, or only after the
        // snap animation ends.
        getInnerContainer().setImmediateChange(z);
    }

    public void setValue(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14067354)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14067354);
            return;
        }
        // The value is a row index; the scroll view animates to it without raising listener
        // callbacks by itself.
        getInnerContainer().setValue(i);
    }
}
