/*
 * A RecyclerView that holds list settings in public fields and setters and adjusts touch handling.
 * Within a gesture, while stopNestedOnTouchUp is set, onInterceptTouchEvent clears touchActive on
 * DOWN and onTouchEvent sets it. dispatchTouchEvent then reads it on UP to stop touch nested
 * scrolling when the list never handled the gesture itself. onTouchEvent also resolves a
 * scroll-lock flag once; when the flag is on, it switches off intercepting in the nearest
 * NestedScrollLayout ancestor. PerfListItems are kept in a locked, duplicate-free list and
 * refreshed together.
 */
package com.meituan.msc.mmpviews.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.perflist.PerfListItem;
import com.meituan.msc.mmpviews.scroll.NestedScrollLayout;
import com.meituan.msc.utils.ReflectUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class ListRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String layoutType = "linear";
    public int columnCount = 2;

    static {
        PaladinReporter.reportId(81852115811830495L);
    }

    public ListRecyclerView(Context context) {
        this(context, null);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4233674)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4233674);
        }
    }

    public ListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, null, 0);
        Object[] args = {context, null};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4450443)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4450443);
        }
    }

    /**
     * Every constructor ends here, and the superclass always gets null attributes and style 0
     * whatever was passed; each constructor in the chain runs its own patch check after
     * construction.
     */
    public ListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, null, 0);
        Object[] args = {context, null, 0};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3261024)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3261024);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Defaults to RecyclerView.VERTICAL and is only stored here; getOrientation returns it
     * unchanged.
     */
    public int orientation = VERTICAL;
    public ReadableMap contentPadding;

    public void setContentPadding(ReadableMap contentPadding) {
        this.contentPadding = contentPadding;
    }

    public boolean sendMomentumEvents;

    public void setSendMomentumEvents(boolean sendMomentumEvents) {
        this.sendMomentumEvents = sendMomentumEvents;
    }

    public boolean stopNestedOnTouchUp;
    public boolean touchActive;
    /**
     * Null until the first onTouchEvent resolves it; once it is non-null, it is never evaluated
     * again.
     */
    public Boolean scrollLockEnabled;
    /**
     * Guarded by synchronizing on the list itself in both addPerfListItem and notifyPerfListItems.
     */
    public ArrayList perfListItems = new ArrayList<PerfListItem>();

    public final void notifyPerfListItems() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12608988)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12608988);
            return;
        }
        // Each refresh runs while the lock is held, so a concurrent addPerfListItem waits until
        // all items have been refreshed.
        synchronized (perfListItems) {
            Iterator iterator = perfListItems.iterator();
            while (iterator.hasNext()) {
                PerfListItem perfListItem = (PerfListItem) iterator.next();
                perfListItem.refresh();
            }
        }
    }

    public final void addPerfListItem(PerfListItem item) {
        Object[] args = {item};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1687356)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1687356);
            return;
        }
        synchronized (perfListItems) {
            // contains compares with equals, so an equal item is never added twice.
            if (!perfListItems.contains(item)) {
                perfListItems.add(item);
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8586181)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8586181);
        }
        // This runs before the superclass handles the event, so touchActive still reflects the
        // earlier events of the gesture. An UP in a gesture that never reached onTouchEvent stops
        // the touch-type nested scroll.
        if (stopNestedOnTouchUp && !touchActive) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Only the touch-type nested scroll is stopped; a non-touch nested scroll, such as
                // one from a fling, is left running.
                this.stopNestedScroll(ViewCompat.TYPE_TOUCH);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15978359)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15978359);
        }
        // Clearing on DOWN makes each new gesture start as not yet handled by the list.
        if (stopNestedOnTouchUp && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchActive = false;
        }
        // 修复recyclerview反向滑动bug
        if (recyclerReverseSlideFix && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            try {
                // Reads RecyclerView's private mScrollOffset array by reflection and zeroes both
                // entries at the start of each gesture. Any failure, such as the field not
                // existing, is only printed, and the event still reaches the superclass.
                final int[] mScrollOffset = (int[]) ReflectUtil.getFieldValue(RecyclerView.class, this, "mScrollOffset");
                if (mScrollOffset != null) {
                    mScrollOffset[0] = 0;
                    mScrollOffset[1] = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11985817)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11985817);
        }
        if (stopNestedOnTouchUp) {
            touchActive = true;
        }
        // Resolved only while null and only for a ReactContext. A null result from checkForContext
        // falls through to false below and stays false for the life of the view.
        if (scrollLockEnabled == null && getContext() instanceof ReactContext) {
            scrollLockEnabled = MSCRenderPageConfig.checkForContext((ReactContext) getContext(), MSCRenderPageConfig::isScrollLockEnabled);
        }
        if (scrollLockEnabled == null) {
            scrollLockEnabled = false;
        }
        if (scrollLockEnabled) {
            // While locked, every touch event walks up to the nearest NestedScrollLayout and sets
            // interceptEnabled to false; nothing in this class sets it back to true.
            NestedScrollLayout frameLayout = findScrollContainer(this);
            if (frameLayout != null) {
                frameLayout.interceptEnabled = false;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Off by default; turns on the mScrollOffset reset in onInterceptTouchEvent.
     */
    public boolean recyclerReverseSlideFix = false;

    public void setEnableRecyclerReverseSlideFix(boolean enable) {
        recyclerReverseSlideFix = enable;
    }

    /**
     * Checks the given view first, then recurses through its parents while each parent is a View,
     * returning null once the chain reaches a non-View parent or none.
     */
    public final NestedScrollLayout findScrollContainer(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 33141)) {
            return (NestedScrollLayout) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 33141);
        }
        if (view == null) {
            return null;
        }
        if (view instanceof NestedScrollLayout) {
            return (NestedScrollLayout) view;
        }
        if (view.getParent() instanceof View) {
            NestedScrollLayout result = findScrollContainer((View) view.getParent());
            if (result != null) {
                return result;
            }
        }
        return null;
    }


    public boolean scrollEnabled = true;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public boolean bounceDisabled = false;

}
