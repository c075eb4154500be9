/*
 * Holds a view that can serve as a map marker's callout: it keeps an ordered list of callout child
 * views that are read and edited by index or by marker id only while the callout flag is on. It
 * switches to its own measuring and touch handling when the render config enables marker callouts
 * and a marker id is set. setCallout writes the flag only when MSCRenderConfig allows callouts, so
 * with the config off, every list method acts as empty or does nothing. A scroll offset stored by
 * setScrollTop reaches a scrollable first child only when updateScrollTop runs after layout. Most
 * methods first ask PatchProxy whether a redirect is registered and, if so, hand the call to it
 * instead of running their own body.
 */
package com.meituan.msc.mmpviews.coverview;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.mmpviews.shell.scroll.ScrollableShellView;
import com.meituan.msc.modules.page.PageLifecycle;
import com.meituan.msi.page.ViewListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public final class CalloutView extends ShellView implements MarkerIdHolder, PageLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw list whose entries are cast to View on read; it is only touched while calloutEnabled is
     * true, so views passed in while the flag is false are dropped.
     */
    public ArrayList calloutViews;
    public ViewListener viewListener;
    public String markerId;
    /**
     * Stored by setScrollTop and applied to the child only when updateScrollTop runs.
     */
    public double scrollTop;
    /**
     * Gate for every list operation; it stays false unless setCallout runs while MSCRenderConfig
     * allows marker callouts.
     */
    public boolean calloutEnabled;

    static {
        PaladinReporter.reportId(-1567932298576073102L);
    }

    public CalloutView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5486605)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5486605);
        } else {
            this.calloutViews = new ArrayList();
        }
    }

    public final View getCalloutView(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10002897)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10002897);
        }
        // The index is not range-checked here, so an out-of-range index throws from ArrayList.get
        // when enabled; when disabled, null comes back whatever the index.
        if (this.calloutEnabled) {
            return (View) this.calloutViews.get(i);
        }
        return null;
    }

    public final View findCalloutViewByMarkerId(String id) {
        Object[] objArr = {id};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15171026)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15171026);
        }
        // Linear scan that returns the first entry carrying a matching marker id; entries that are
        // not MarkerIdHolder are skipped, and TextUtils.equals treats two nulls as equal, so a
        // null id matches an entry whose id is null.
        if (this.calloutEnabled) {
            Iterator it = this.calloutViews.iterator();
            while (it.hasNext()) {
                View view = (View) it.next();
                if ((view instanceof MarkerIdHolder) && TextUtils.equals(id, ((MarkerIdHolder) view).getMarkerId())) {
                    return view;
                }
            }
        }
        return null;
    }

    public final void addCalloutView(int i, View view) {
        Object[] objArr = {Integer.valueOf(i), view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5854783)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5854783);
        } else if (this.calloutEnabled) {
            // Inserting at i shifts later entries up by one; i must lie between 0 and the current
            // size, so adding at index 2 to a list of two appends.
            this.calloutViews.add(i, view);
        }
    }

    public final void clearCalloutViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1745444)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1745444);
        } else if (this.calloutEnabled) {
            this.calloutViews.clear();
        }
    }

    public final boolean isCalloutEnabled() {
        return this.calloutEnabled;
    }

    public int getCalloutSubviewsCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15830797)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15830797)).intValue();
        } else if (this.calloutEnabled) {
            return this.calloutViews.size();
        } else {
            return 0;
        }
    }

    public final void removeCalloutView(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 101124)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 101124);
        } else if (this.calloutEnabled) {
            // The int argument selects ArrayList.remove(int), so this removes by position and
            // shifts later entries down; removing index 0 from three entries leaves the old 1 and
            // 2 at 0 and 1.
            this.calloutViews.remove(i);
        }
    }

    @Override
    public void setViewListener(ViewListener listener) {
        this.viewListener = listener;
    }

    public void setScrollTop(double scrollTop) {
        Object[] objArr = {Double.valueOf(scrollTop)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2190163)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2190163);
            return;
        }
        this.scrollTop = scrollTop;
    }

    public final void updateScrollTop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5811488)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5811488);
        } else if (isLaidOut()) {
            View childAt = getChildAt(0);
            // Only the first child is examined; if it is any other kind of view, scrolling is left
            // unchanged.
            if (childAt instanceof ScrollableShellView) {
                ((ScrollableShellView) childAt).setScrollTop(this.scrollTop);
            }
        }
    }

    @Override
    public String getMarkerId() {
        return this.markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    @Override
    public ViewListener getViewListener() {
        return this.viewListener;
    }

    public void setCallout(boolean enabled) {
        // The flag is boxed as byte 1 or 0 for the redirect check.
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3636993)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3636993);
        } else if (MSCRenderConfig.isMarkerCalloutEnabled()) {
            this.calloutEnabled = enabled;
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14329932)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14329932);
        } else if (!MSCRenderConfig.isMarkerCalloutEnabled() || TextUtils.isEmpty(this.markerId)) {
            super.onMeasure(i, i2);
        } else {
            // A marker's callout takes the size from the specs when given, else keeps its last measured size
            int mode = MeasureSpec.getMode(i);
            int mode2 = MeasureSpec.getMode(i2);
            int size = MeasureSpec.getSize(i);
            int size2 = MeasureSpec.getSize(i2);
            // If either axis is unconstrained and either size is 0, the
            // spec holds no usable size, so the previous measurement is kept. For example, width
            // UNSPECIFIED/0 with height EXACTLY/120 keeps the old size, while EXACTLY 200 by
            // EXACTLY 80 falls through to give 200x80.
            if ((mode == MeasureSpec.UNSPECIFIED || mode2 == MeasureSpec.UNSPECIFIED) && (size == 0 || size2 == 0)) {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
                return;
            }
            // Takes the spec sizes directly, ignoring AT_MOST versus EXACTLY, so an AT_MOST 300
            // width yields exactly 300.
            setMeasuredDimension(MeasureSpec.getSize(i), MeasureSpec.getSize(i2));
            // Marks this view so the next layout pass relays it out within the size just set.
            forceLayout();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8906820)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8906820)).booleanValue();
        } else if (!MSCRenderConfig.isMarkerCalloutEnabled() || TextUtils.isEmpty(this.markerId)) {
            return super.onTouchEvent(motionEvent);
        } else {
            // Returning false leaves the event unconsumed, so a marker callout never takes touches
            // itself and they pass back up to its parent views.
            return false;
        }
    }
}
