/*
 * Drives a lazily filled vertical list. It keeps the ordered tags of inserted item nodes, lays out
 * only enough items to cover a preload height, and hands the resulting item list to the list view
 * on the UI thread. insertItem and removeItem keep lazyLoadItemTagList and itemStateMap in step,
 * and dispatchBdcUpdates does the first fill. dispatchScrollUpdates and dispatchScrollTopUpdates
 * decide whether more items are needed and post the layout work to the native modules queue
 * thread, where traverseLazyItems lays out dirty items. Results return through runOnUiThread,
 * where updateLazyItems diffs the old and new items by tag and applies the changes to the list
 * view.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.list.msclist.data.DiffRange;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.MSCUIImplementation;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public final class LazyLoadScrollController {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    public RenderTraceReporter performanceMonitor;
    public int parentTag;
    public MSCUIImplementation uiImplementation;
    public ReactContext reactContext;
    /**
     * Multiplier on the list height. Every preload height here is max(minPreloadHeight, listHeight
     * * ratio); for example, 800 * 1.5 gives 1200 when minPreloadHeight is smaller.
     * setPreloadContentSizeRatio keeps it at 1 or above.
     */
    public float preloadContentSizeRatio = 1.5F;
    /**
     * Fraction of the total item height that dispatchScrollUpdates adds to the visible bottom edge
     * when deciding whether to load more. The setter clamps it to 0 or above.
     */
    public float triggerLoadMoreThreshold = 0.3f;
    public boolean releaseOnRemove;
    /**
     * Several methods cast this to LazyLoadListView, so the host set here must be one.
     */
    public LazyLoadHost listView;
    public int minPreloadHeight = DimensionUtil.dpToPx(50.0F);
    public boolean hasRefresher = false;
    /**
     * Mirror of lazyLoadItemTagList.size(), written only inside UI-thread runnables. isReachedEnd
     * compares it with items.size() to tell whether every inserted tag has been handed to the
     * list.
     */
    public int renderedCount;
    /**
     * Tags of inserted non-refresher children in child order. A tag's position here is its child
     * index, minus one when a refresher holds index 0.
     */
    public ArrayList lazyLoadItemTagList = new ArrayList();
    /**
     * Summed height of the items in the latest list built by dispatchBdcUpdates, loadMoreItems or
     * the scroll-top path.
     */
    public int loadedHeight;
    /**
     * Set once the first bdc pass fills the viewport height. Later bdc passes then rebuild from
     * index 0 without reusing cached results.
     */
    public boolean allLoaded = false;
    /**
     * Tags that have gone through dispatchLazyLoadItem at least once. A tag's first layout sends
     * its operations to the UI thread at once instead of attaching them to the item.
     */
    public HashSet attachedTags = new HashSet<>();
    public boolean bdcBugFixEnabled;
    public boolean scrollTopFixEnabled;
    /**
     * The list the list view currently shows. updateLazyItems swaps it, always from a UI-thread
     * runnable in this class.
     */
    public List<LazyItem> items = new ArrayList();
    /**
     * Item count for which a load-more has already been queued, or -1. dispatchScrollUpdates skips
     * while it equals items.size(), so repeated scroll events do not queue duplicate loads.
     */
    public int pendingDispatchIndex = -1;
    /**
     * Union of the child tag sets collected for laid-out items. markChildDirty uses it as a fast
     * membership check.
     */
    public HashSet hiddenTags = new HashSet<>();

    /**
     * Maps each item tag to its LazyItemState. insertItem fills it and removeItem and clearAll
     * empty it. traverseLazyItems expects an entry for every tag in lazyLoadItemTagList.
     */
    public HashMap itemStateMap = new HashMap<>();

    static {
        PaladinReporter.reportId(785164184940950981L);
    }

    /**
     * performanceMonitor is assigned before the null check, so a null reactContext still throws
     * right after that field is set. Both feature flags are read once here and do not change for
     * the life of the controller.
     */
    public LazyLoadScrollController(ReactContext reactContext, int parentTag, boolean releaseOnRemove, RenderTraceReporter performanceMonitor) {
        Object[] objArr = {reactContext, Integer.valueOf(parentTag), Byte.valueOf(releaseOnRemove ? (byte) 1 : (byte) 0), performanceMonitor};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4187859)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4187859);
            return;
        }
        this.performanceMonitor = performanceMonitor;
        if (reactContext == null) {
            throw new RuntimeException("reactContext can not be null");
        }
        this.bdcBugFixEnabled = reactContext.getRuntimeDelegate().enableLazyLoadBdcBugFix();
        this.scrollTopFixEnabled = reactContext.getRuntimeDelegate().enableLazyLoadScrollTopFix();
        this.releaseOnRemove = releaseOnRemove;
        this.reactContext = reactContext;
        this.uiImplementation = (MSCUIImplementation) reactContext.getUIManagerModule().getUIImplementation();
        this.parentTag = parentTag;
        // The list view created for parentTag finds this controller here.
        reactContext.getUIManagerModule().getLazyLoadControllerRegistry().register(parentTag, this);
    }

    /**
     * Diffs the current items against the new list by tag and applies the result to the list view.
     * rtlItemTagList starts as the old tags, and each new item's tag is struck from it, so what
     * remains are the removed tags. Example: old tags [5,6,7] and new tags [6,8] give added
     * position [1] and removed positions [0,2]. Tag 6 joins the laid-out positions only if it was
     * not yet laidOut and its layout produced operations.
     */
    public static void updateLazyItems(LazyLoadScrollController controller, List<LazyItem> items, String reason) {
        Object[] objArr = {items, reason};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, controller, changeQuickRedirect, 6118576)) {
            PatchProxy.accessDispatch(objArr, controller, changeQuickRedirect, 6118576);
            return;
        }
        long startNanoTime = System.nanoTime();
        ArrayList<Integer> removedItemPositionList = new ArrayList<>();
        ArrayList<Integer> addedItemPositionList = new ArrayList<>();
        ArrayList<Integer> laidOutItemPositionList = new ArrayList<>();

        ArrayList<Integer> rtlItemTagList = new ArrayList<>();
        for (LazyItem item : controller.items) {
            rtlItemTagList.add(item.tag);
        }
        // 从 items 里 去掉 items.tag
        for (int i = 0; i < items.size(); i++) {
            LazyItem item = items.get(i);

            // These are deferred operations that dispatchLazyLoadItem attached to an item that was
            // already attached. They are queued now, at the moment the item reaches the list.
            if (item.operations != null && item.operations.size() > 0) {
                controller.reactContext.getUIManagerModule().getUIImplementation().operationQueue.addPendingOperations(item.operations);
            }

            // The membership check must come before the removal below. Otherwise a tag kept from
            // the old list would be reported as added.
            if (!rtlItemTagList.contains(item.tag)) {
                addedItemPositionList.add(i);
            } else if (!item.laidOut) {
                if (item.hasOperations) {
                    laidOutItemPositionList.add(i);
                }
                item.laidOut = true;
            }
            // The Integer cast selects remove(Object), so the tag is removed by value rather than
            // by index.
            rtlItemTagList.remove((Integer) item.tag);
        }
        for (int i = 0; i < controller.items.size(); i++) {
            LazyItem item = controller.items.get(i);
            if (rtlItemTagList.contains(item.tag)) {
                removedItemPositionList.add(i);
            }
        }
        // listView must be a LazyLoadListView, or this cast throws.
        controller.items = items;
        ((LazyLoadListView) controller.listView).applyDataChanges(removedItemPositionList, addedItemPositionList, laidOutItemPositionList);

        controller.performanceMonitor.recordLayer(-1, 7, startNanoTime);
    }

    public final void setListView(LazyLoadHost listView) {
        this.listView = listView;
    }

    public final void setMinPreloadHeight(int minPreloadHeight) {
        this.minPreloadHeight = minPreloadHeight;
    }


    /**
     * A child named "refresher" must sit at index 0. It is set as the parent's only shadow child
     * instead of becoming a lazy item. Any other tag is inserted into lazyLoadItemTagList and gets
     * a new dirty state, so the next traversal lays it out. Example: with a refresher present,
     * child index 3 goes to list position 2. The new size is captured now and published to
     * renderedCount later on the UI thread.
     */
    public final void insertItem(int parentTag, int index, int tag) {
        Object[] objArr = {Integer.valueOf(parentTag), Integer.valueOf(index), Integer.valueOf(tag)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14006606)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14006606);
            return;
        }
        ShadowNode shadowNode = this.uiImplementation.resolveShadowNode(tag);
        if (shadowNode == null) {
            throw new RuntimeException("reactShadowNode is null");
        }
        if ("refresher".equals(shadowNode.getViewName())) {
            if (index > 0) {
                throw new RuntimeException("refresher must be first and must be only");
            }
            this.hasRefresher = true;
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(tag);
            this.uiImplementation.setChildren(parentTag, new MSCReadableArray(jSONArray));
        } else {
            // the refresher occupies the first child index
            int i3 = index;
            if (hasRefresher) {
                i3--;
            }
            lazyLoadItemTagList.add(i3, tag);
            final int size = lazyLoadItemTagList.size();
            putItemState(tag);
            runOnUiThread(new Runnable() {
                public void run() {
                    LazyLoadScrollController.this.renderedCount = size;
                }
            });
        }
    }

    /**
     * Returns false while some inserted tags have not been handed to the list. Otherwise it
     * compares scrollEnd with total item height minus list height minus scrollY. Example: total
     * 2000, listViewHeight 800 and scrollY 1100 give contentEnd 100, so a scrollEnd of 100 returns
     * true.
     */
    public final boolean isReachedEnd(int scrollY, int scrollEnd, int listViewHeight) {
        Object[] objArr = {Integer.valueOf(scrollY), Integer.valueOf(scrollEnd), Integer.valueOf(listViewHeight)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9233791)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9233791)).booleanValue();
        }
        if (this.items.size() == this.renderedCount) {
            int totalItemHeight = 0;
            for (int i = 0; i < items.size(); i++) {
                totalItemHeight += items.get(i).height;
            }
            int contentEnd = totalItemHeight - listViewHeight - scrollY;
            if (scrollEnd >= contentEnd) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * First fill of the list, laid out against the parent's shadow layout height held in width. z
     * only decides whether a zero height is logged. Until allLoaded is set, items that fill the
     * viewport are laid out with reuseCached true. If tags remain, that first batch is posted to
     * the UI thread at once, and traversal then continues up to the preload height. The full list
     * is posted last and may lead on to dispatchScrollUpdates.
     */
    public final void dispatchBdcUpdates(final boolean z) {
        final ArrayList<LazyItem> visibleItems;
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9198766)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9198766);
            return;
        }
        ShadowNode shadowNode = this.uiImplementation.resolveShadowNode(this.parentTag);
        if (shadowNode == null) {
            return;
        }
        int width = (int) shadowNode.getLayoutHeight();
        int i = 0;
        int i2;
        if (width <= 0) {
            if (z) {
                LogUtil.log(this.reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenBdc scrollViewHeight <= 0.");
                return;
            }
            return;
        }
        // Preload height, never below what is already loaded. Example: height 800, ratio 1.5 and
        // loadedHeight 1500 give max(1200, 1500) = 1500.
        int calHeight = Math.max((int) Math.max(this.minPreloadHeight, width * this.preloadContentSizeRatio), this.loadedHeight);
        final ArrayList arrayList = new ArrayList<>();
        if (!this.allLoaded) {
            i2 = traverseLazyItems(0, width, arrayList, true, "bdc") + 0;
            if (i2 >= width) {
                this.allLoaded = true;
            }
            // Index of the last item laid out, or 0 when none was. The second traversal resumes
            // just after it.
            int i3 = arrayList.size() > 0 ? ((LazyItem) arrayList.get(arrayList.size() - 1)).index : 0;
            if (i3 < this.lazyLoadItemTagList.size() - 1) {
                // arrayList keeps growing in the traversal below, so the first batch needs its own
                // fixed list.
                final ArrayList arrayList2 = new ArrayList(arrayList);//拷贝一次后传到UI线程
                runOnUiThread(new Runnable() {
                    public void run() {
                        LazyLoadScrollController.updateLazyItems(LazyLoadScrollController.this, arrayList2, "bdc");
                        LazyLoadScrollController.this.pendingDispatchIndex = -1;
                    }
                });
                // The remaining budget is calHeight minus what the first pass covered. If that is
                // zero or less, traverseLazyItems logs and adds nothing.
                i2 += traverseLazyItems(i3 + 1, calHeight - i2, arrayList, false, "bdc");
            }
            i = i2;
            visibleItems = arrayList;
        } else {
            visibleItems = arrayList;
            i += traverseLazyItems(0, calHeight, arrayList, false, "bdc");
        }
        this.loadedHeight = i;
        final ArrayList<LazyItem> arrayList3 = visibleItems;
        runOnUiThread(new Runnable() {
            public void run() {
                LazyLoadScrollController.updateLazyItems(LazyLoadScrollController.this, arrayList3, "bdc");
                LazyLoadScrollController.this.pendingDispatchIndex = -1;
                // With the flag off, the chained scroll check runs only once the list can no
                // longer scroll down. This lets content shorter than the viewport still trigger a
                // load-more.
                if (!LazyLoadScrollController.this.bdcBugFixEnabled) {
                    LazyLoadListView listView = (LazyLoadListView) LazyLoadScrollController.this.listView;
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = LazyLoadListView.changeQuickRedirect;
                    if (PatchProxy.isSupport(args, listView, redirect, 1568651)
                            ? ((Boolean) PatchProxy.accessDispatch(args, listView, redirect, 1568651)).booleanValue()
                            : listView.canScrollVertically(1)) {
                        return;
                    }
                }
                LazyLoadScrollController.this.dispatchScrollUpdates(((LazyLoadListView) LazyLoadScrollController.this.listView).getListVisibilityData());
            }
        });
    }

    /**
     * Decides from the visible range whether the user is near the end and, if so, queues a load of
     * more items on the native modules queue thread. A null range is ignored. Nothing is done
     * while the loaded content is shorter than the preload height. Example: total 3000, list
     * height 800, threshold 0.3 (900), and a visible top of 1400 give 2200 + 900 = 3100 > 3000, so
     * a load is queued.
     */
    public final void dispatchScrollUpdates(final DiffRange diffRange) {
        Object[] objArr = {diffRange};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 956077)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 956077);
        } else if (diffRange != null) {
            View parentView = this.reactContext.getUIManagerModule().getUIImplementation().resolveView(this.parentTag);
            if (parentView == null) {
                LogUtil.log(this.reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScroll parentView is null.");
                return;
            }
            final int itemCount = this.items.size();
            if (itemCount != this.pendingDispatchIndex) {
                int listViewHeight = parentView.getHeight();
                int scrollAreaEnd = getItemTop(diffRange) + listViewHeight;
                int totalItemHeight = 0;
                for (int i = 0; i < this.items.size(); i++) {
                    totalItemHeight += this.items.get(i).height;
                }
                if (totalItemHeight >= ((int) Math.max(this.minPreloadHeight, listViewHeight * this.preloadContentSizeRatio))) {
                    final boolean isReachedEnd = scrollAreaEnd + ((int) Math.max((float) this.minPreloadHeight, triggerLoadMoreThreshold * totalItemHeight)) > totalItemHeight;

                    if (isReachedEnd) {
                        // Records the count being loaded. Further scroll events for the same count
                        // are ignored until the count changes or a bdc runnable resets this to -1.
                        this.pendingDispatchIndex = itemCount;
                        this.reactContext.runOnNativeModulesQueueThread(
                                new Runnable() {
                                    public void run() {
                                        LazyLoadScrollController.this.dispatchLazyLoadViewUpdatesWhenScrollInner(itemCount);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Runs on the native modules queue thread and loads more items against the parent's shadow
     * layout height. It returns quietly, with only a log, if the parent node is gone.
     */
    private void dispatchLazyLoadViewUpdatesWhenScrollInner(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10016649)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10016649);
            return;
        }
        ShadowNode shadowNode = this.uiImplementation.resolveShadowNode(this.parentTag);
        if (shadowNode == null) {
            LogUtil.log(this.reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollInner parentShadowNode is null.");
            return;
        }
        loadMoreItems(i, (int) shadowNode.getLayoutHeight());
    }

    /**
     * Does nothing once i reaches the number of tags. The first i tags are rebuilt from their
     * current shadow layout with no relayout, and traversal from index i then adds up to one
     * preload height more. The combined list replaces the shown one through
     * RunnableOperationHolder on the UI thread.
     */
    private void loadMoreItems(int i, int listViewHeight) {
        if (i >= this.lazyLoadItemTagList.size()) {
            return;
        }
        int calHeight = (int) Math.max(this.minPreloadHeight, listViewHeight * this.preloadContentSizeRatio);
        ArrayList<LazyItem> arrayList = new ArrayList<>();
        int loadedHeightDelta = 0;
        for (int k = 0; k < i; k++) {
            LazyItem lazyItem = new LazyItem((Integer) this.lazyLoadItemTagList.get(k), k);
            ShadowNode shadowNode = this.uiImplementation.resolveShadowNode(lazyItem.tag);
            lazyItem.top = (int) shadowNode.getLayoutY();
            lazyItem.height = (int) shadowNode.getLayoutHeight();
            lazyItem.laidOut = true;
            arrayList.add(lazyItem);
            loadedHeightDelta += lazyItem.height;
        }
        this.loadedHeight = loadedHeightDelta + traverseLazyItems(i, calHeight, arrayList, false, "scroll");
        runOnUiThread(new RunnableOperationHolder(
                this, arrayList));
    }

    /**
     * i is a target scroll offset. The loop sums item heights to find the first item whose bottom
     * passes i, stored in i3, and the offset into that item, stored in i2. It stops early, with
     * inList true, once the sum passes i + calHeight. Example: items of height 500, i = 1200 and
     * calHeight 1200 give i3 = 2 and i2 = 200, and the loop breaks at 2500 > 2400.
     */
    public final void dispatchScrollTopUpdates(final int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 844954)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 844954);
            return;
        }
        View parentView = this.reactContext.getUIManagerModule().getUIImplementation().resolveView(this.parentTag);
        if (parentView == null) {
            LogUtil.log(this.reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollTop parentView is null.");
            return;
        }
        int calHeight = (int) Math.max(this.minPreloadHeight, parentView.getHeight() * this.preloadContentSizeRatio);
        int i2 = -1;
        int i3 = -1;
        int a = 0;
        int i4 = 0;
        // true when the loaded items already cover the target position plus the preload height
        boolean inList = true;
        while (true) {
            if (i4 >= this.items.size()) {
                inList = false;
                break;
            }
            int i5 = this.items.get(i4).height;
            a += i5;
            if (a > i + calHeight) {
                break;
            }
            if (a > i && i3 < 0) {
                i2 = i - (a - i5);
                i3 = i4;
            }
            i4++;
        }
        if (inList) {
            if (this.listView != null) {
                ((LazyLoadListView) this.listView).scrollToItem(i, i3, i2);
            }
        } else if (this.scrollTopFixEnabled || a >= calHeight) {
            final int size = this.items.size();
            this.reactContext.runOnNativeModulesQueueThread(new Runnable() {
                public void run() {
                    LazyLoadScrollController.this.dispatchLazyLoadViewUpdatesWhenScrollTopInner(i, size);
                }
            });
        }
    }

    /**
     * Builds a list that reaches scrollTop plus one preload height. The first curIndex items are
     * rebuilt from their cached layout, then traversal runs from curIndex up to the computed
     * budget. Example: calHeight 1200, scrollTop 5000 and loadedHeight 3000 give a budget of
     * max(1200, 3200) = 3200. With the fix flag on and no tags left, traversal adds nothing and
     * the rebuilt list is posted again.
     */
    private void dispatchLazyLoadViewUpdatesWhenScrollTopInner(int scrollTop, int curIndex) {
        Object[] objArr = {Integer.valueOf(scrollTop), Integer.valueOf(curIndex)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15125517)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15125517);
            return;
        }
        ShadowNode shadowNode = this.uiImplementation.resolveShadowNode(this.parentTag);
        if (shadowNode == null) {
            LogUtil.log(this.reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollTopInner parentShadowNode is null.");
            return;
        }
        int listViewHeight = (int) shadowNode.getLayoutHeight();
        int calHeight = (int) Math.max(this.minPreloadHeight, listViewHeight * this.preloadContentSizeRatio);
        int threshold = Math.max(calHeight, scrollTop + calHeight - this.loadedHeight);
        if (!this.scrollTopFixEnabled && curIndex >= this.lazyLoadItemTagList.size()) {
            LogUtil.log(this.reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollTopInner curIndex >= lazyLoadItemTagList.size().");
            return;
        }
        ArrayList<LazyItem> arrayList = new ArrayList<>();
        int loadedHeightDelta = 0;
        for (int k = 0; k < curIndex; k++) {
            LazyItem lazyItem = new LazyItem((Integer) this.lazyLoadItemTagList.get(k), k);
            ShadowNode itemShadowNode = this.uiImplementation.resolveShadowNode(lazyItem.tag);
            lazyItem.top = (int) itemShadowNode.getLayoutY();
            lazyItem.height = (int) itemShadowNode.getLayoutHeight();
            lazyItem.laidOut = true;
            arrayList.add(lazyItem);
            loadedHeightDelta += lazyItem.height;
        }
        this.loadedHeight = loadedHeightDelta + traverseLazyItems(curIndex, threshold, arrayList, false, "scrollTop");
        runOnUiThread(new ScrollTopUpdateRunnable(this, arrayList, scrollTop));
    }

    /**
     * Returns an empty set when no shadow node exists for the tag. Otherwise it returns what
     * collectTags gathers from the node's subtree.
     */
    public final Set<Integer> collectChildTags(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2518681)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2518681);
        }
        HashSet hashSet = new HashSet<>();
        ShadowNode shadowNode = reactContext.getUIManagerModule().getUIImplementation().resolveShadowNode(i);
        if (shadowNode == null) {
            return hashSet;
        }
        collectTags(shadowNode, hashSet);
        return hashSet;
    }

    /**
     * Sums the heights of items from diffRange.firstPosition up to, but not including, i.
     * Positions outside the tag list are skipped, and the result is i2 + firstOffset + that sum.
     * Example: firstPosition 2, i = 5 and heights of 100 give a sum of 300.
     */
    public final int getItemOffset(DiffRange diffRange, int i, int i2) {
        Object[] objArr = {diffRange, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9599586)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9599586)).intValue();
        }
        int itemTop = 0;
        for (int i3 = diffRange.firstPosition; i3 < i; i3++) {
            if (i3 >= 0 && i3 < this.lazyLoadItemTagList.size()) {
                itemTop += this.items.get(i3).height;
            }
        }
        return i2 + diffRange.firstOffset + itemTop;
    }

    /**
     * Content offset of the visible range: the heights of the items before firstPosition, minus
     * firstOffset. Example: three items of 200 and a firstOffset of 50 give 550.
     */
    public final int getItemTop(DiffRange diffRange) {
        Object[] objArr = {diffRange};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10540726)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10540726)).intValue();
        }
        int itemTop = 0;
        for (int i3 = 0; i3 < diffRange.firstPosition; i3++) {
            itemTop += this.items.get(i3).height;
        }
        return itemTop - diffRange.firstOffset;
    }

    /**
     * Unknown tags yield an empty list. Otherwise the operations queued for the item's collected
     * child tags are drained from the UI operation queue.
     */
    public final List<UIViewOperationQueue.UIOperation> getPendingOperations(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4217580)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4217580);
        }
        LazyItemState itemState = (LazyItemState) this.itemStateMap.get(Integer.valueOf(i));
        if (itemState == null) {
            return new ArrayList<>();
        }
        return uiImplementation.getUIViewOperationQueue().drainPendingOperations(itemState.childTags);
    }

    /**
     * 判断 传入的tag列表是否是连续的
     */
    public final boolean isContiguous(List<Integer> tags) {
        Object[] objArr = {tags};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2589806)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2589806)).booleanValue();
        }
        // The list must be non-empty. Element 0 always seeds min and max, while later zeros are
        // ignored. The result is true when max - min ≤ size - 1. Example: [4,5,6] gives 2 ≤ 2,
        // true, and [4,6] gives 2 > 1, false.
        int min = tags.get(0);
        int max = tags.get(0);
        for (int i2 = 1; i2 < tags.size(); i2++) {
            if (tags.get(i2) < min && tags.get(i2) != 0) {
                min = tags.get(i2);
            }
            if (tags.get(i2) > max && tags.get(i2) != 0) {
                max = tags.get(i2);
            }
        }
        if (max - min <= tags.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Marks the item whose subtree contains the given tag as dirty, so that it is laid out again.
     */
    public final boolean markChildDirty(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8105897)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8105897)).booleanValue();
        } else if (!this.hiddenTags.contains(Integer.valueOf(i))) {
            return false;
        } else {
            for (LazyItemState lazyItemState : (Collection<LazyItemState>) this.itemStateMap.values()) {
                if (lazyItemState.childTags.contains(Integer.valueOf(i))) {
                    lazyItemState.dirty = true;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Releases every item's shadow subtree and views, then drops all item state and tags. On the
     * UI thread it zeroes renderedCount and hands the list an empty item list, which reports every
     * shown item as removed.
     */
    public final void clearAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8039118)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8039118);
            return;
        }
        Iterator it = this.lazyLoadItemTagList.iterator();
        while (it.hasNext()) {
            releaseItem(((Integer) it.next()).intValue());
        }
        this.itemStateMap.clear();
        this.lazyLoadItemTagList.clear();
        runOnUiThread(new Runnable() {
            public void run() {
                LazyLoadScrollController.this.renderedCount = 0;
                LazyLoadScrollController.updateLazyItems(LazyLoadScrollController.this, new ArrayList<>(), "clear");
            }
        });
    }

    /**
     * The new state is dirty with no child tags. Any existing state for the same tag is replaced.
     */
    private void putItemState(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1523410)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1523410);
            return;
        }
        LazyItemState lazyItemState = new LazyItemState(i);
        this.itemStateMap.put(Integer.valueOf(lazyItemState.tag), lazyItemState);
    }

    /**
     * Child tags are collected before the shadow node is removed, because collection walks the
     * shadow tree. The views themselves are removed later, when the UI queue runs
     * RemoveViewsOperation. Tags with no shadow node are ignored.
     */
    public final void releaseItem(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8526177)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8526177);
            return;
        }
        ShadowNode shadowNode = this.uiImplementation.resolveShadowNode(i);
        if (shadowNode == null) {
            return;
        }
        Set<Integer> collectChildTags = collectChildTags(i);
        this.uiImplementation.removeShadowNode(shadowNode);
        this.uiImplementation.getUIViewOperationQueue().enqueueCallback(new RemoveViewsOperation(i, collectChildTags));
    }

    /**
     * Uses the same refresher offset as insertItem. An out-of-range index throws from the list
     * removal before any state changes. Views are released only when releaseOnRemove is set, but
     * the item state is always dropped.
     */
    public final void removeItem(int childIndex) {
        Object[] objArr = {Integer.valueOf(childIndex)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8504628)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8504628);
            return;
        }

        int removeIndex = childIndex;
        if (hasRefresher) {
            removeIndex -= 1;
        }
        int removeTag = (Integer) lazyLoadItemTagList.remove(removeIndex);
        final int renderedTotalCount = lazyLoadItemTagList.size();
        if (releaseOnRemove) {
            releaseItem(removeTag);
        }
        removeItemState(removeTag);
        runOnUiThread(new Runnable() {
            public void run() {
                LazyLoadScrollController.this.renderedCount = renderedTotalCount;
            }
        });
    }

    private void removeItemState(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9909052)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9909052);
        } else {
            this.itemStateMap.remove(Integer.valueOf(i));
        }
    }

    public final void setPreloadContentSizeRatio(double ratio) {
        Object[] objArr = {Double.valueOf(ratio)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9563678)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9563678);
            return;
        }
        // Values below 1 are reported through handleException and replaced with 1, so the preload
        // height never drops below the list height.
        if (ratio < 1.0) {
            this.reactContext.getRuntimeDelegate().handleException(new Exception("preloadContentSizeRatio 应该设置大于1的值，当前值" + ratio));
            ratio = 1.0d;
        }
        this.preloadContentSizeRatio = (float) ratio;
    }

    public final void setTriggerLoadMoreThreshold(double threshold) {
        Object[] objArr = {Double.valueOf(threshold)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6841522)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6841522);
            return;
        }
        if (threshold < 0.0) {
            LogUtil.log(this.reactContext, "[LazyLoadScrollView] triggerLoadMoreThreshold < 0");
            threshold = 0.0d;
        }
        triggerLoadMoreThreshold = (float) threshold;
    }

    /**
     * Appends items to result from startIndex until the height added reaches visibleThreshold or
     * the tags run out, and returns that added height. The last item may overshoot the threshold.
     * Dirty items are laid out anew, while clean ones copy their cached shadow layout. Example:
     * threshold 1200 and heights of 500 append three items and return 1500. A threshold of zero or
     * less returns 0 without appending anything.
     */
    public final int traverseLazyItems(int startIndex, int visibleThreshold, List<LazyItem> result, boolean reuseCached, String reason) {
        Object[] objArr = {Integer.valueOf(startIndex), Integer.valueOf(visibleThreshold), result, Byte.valueOf(reuseCached ? (byte) 1 : (byte) 0), reason};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10419769)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10419769)).intValue();
        }
        if (visibleThreshold <= 0) {
            LogUtil.log(this.reactContext, "[LazyLoadScrollView] traverseCalculationLazyLoadItem threshold <= 0.", reason);
            return 0;
        }
        // The parent's layout width, used as the AT_MOST width when dirty items are measured.
        final int parentLeftX = (int) this.uiImplementation.resolveShadowNode(this.parentTag).getLayoutWidth();
        int loadedHeight = 0;
        for (int itemTag = 0; loadedHeight < visibleThreshold && startIndex < lazyLoadItemTagList.size(); startIndex++) {
            itemTag = (int) lazyLoadItemTagList.get(startIndex);
            LazyItemState itemState = (LazyItemState) this.itemStateMap.get(itemTag);
            LazyItem item = new LazyItem(itemTag, startIndex);
            // If dispatchLazyLoadItem returns early because the node is missing, the item is still
            // appended, with top and height left at 0.
            if (itemState.dirty) {
                dispatchLazyLoadItem(startIndex, item, parentLeftX, reason, reuseCached);
            } else {
                ShadowNode shadowNode = this.uiImplementation.resolveShadowNode(itemTag);
                item.top = (int) shadowNode.getLayoutY();
                item.height = (int) shadowNode.getLayoutHeight();
                item.laidOut = true;
            }
            loadedHeight += item.height;
            result.add(item);
        }
        return loadedHeight;
    }

    /**
     * Lays out one item at the parent width with unspecified height and captures the UI operations
     * the layout produces. It then records the item's position and refreshes its state. The
     * operations go to the UI thread right away in a bdc pass with reuse, or on the item's first
     * layout. Otherwise they ride on the item and are queued by updateLazyItems when the list is
     * applied.
     */
    private void dispatchLazyLoadItem(int i, LazyItem lazyItem, int i2, String str, boolean z) {
        Object[] objArr = {Integer.valueOf(i), lazyItem, Integer.valueOf(i2), str, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8154788)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8154788);
            return;
        }
        long currentTimeMillis = System.nanoTime();
        ShadowNode shadowNode = uiImplementation.resolveShadowNode(lazyItem.tag);
        if (shadowNode == null) {
            LogUtil.log(this.reactContext, "[LazyLoadScrollView] dispatchLazyLoadItem rootShadowNode is null.");
            return;
        }

        shadowNode.clearLayout();
        shadowNode.setMeasuredDimension(
                View.MeasureSpec.makeMeasureSpec(i2, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Deferring must begin before updateLayout and the deferred operations must be taken right
        // after it. Otherwise this item's operations would not be captured here.
        uiImplementation.getUIViewOperationQueue().beginDeferring();
        uiImplementation.updateLayout(lazyItem.tag, -1);
        List<UIViewOperationQueue.UIOperation> dispatchRunnables = uiImplementation.getUIViewOperationQueue().takeDeferredOperations();
        lazyItem.top = (int) shadowNode.getLayoutY();
        lazyItem.height = (int) shadowNode.getLayoutHeight();
        lazyItem.hasOperations = dispatchRunnables != null && dispatchRunnables.size() > 0;
        refreshItemState(lazyItem.tag);
        Set<Integer> set = ((LazyItemState) this.itemStateMap.get(lazyItem.tag)).childTags;
        //是否是BDC 执行动态插入和 第一次UI没有绘制完成
        if (z || !attachedTags.contains((Integer) lazyItem.tag)) {
            runOnUiThread(new ItemOperationsRunnable(this, dispatchRunnables, z, set));
        } else {
            lazyItem.operations = dispatchRunnables;
        }
        this.attachedTags.add(Integer.valueOf(lazyItem.tag));
        performanceMonitor.recordFrame(-1, 8, currentTimeMillis);
    }

    /**
     * Recomputes the item's child tags from the shadow tree, clears dirty and adds those tags to
     * hiddenTags. The tag must already have a state entry.
     */
    private void refreshItemState(int tag) {
        Object[] objArr = {Integer.valueOf(tag)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3925627)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3925627);
            return;
        }
        LazyItemState itemState = (LazyItemState) this.itemStateMap.get(tag);
        Set set = itemState.childTags = collectChildTags(tag);
        itemState.dirty = false;
        this.hiddenTags.addAll(set);
    }

    /**
     * Depth-first walk of the shadow subtree. At each non-null node it adds the value of
     * getNodeCount() and then recurses into every child.
     */
    public final void collectTags(ShadowNode shadowNode, Set<Integer> set) {
        Object[] objArr = {shadowNode, set};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8755199)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8755199);
        } else if (shadowNode != null) {
            // Every child index is visited, and null children are skipped by the null check above.
            set.add(shadowNode.getNodeCount());
            for (int i = 0; i < shadowNode.getChildCount(); i++) {
                collectTags(shadowNode.getChildOrNull(i), set);
            }
        }
    }

    /**
     * @return the number of items currently handed to the list
     */
    public final int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5994828)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5994828)).intValue();
        }
        return this.items.size();
    }

    /**
     * Reads from the shown list, so an index outside items throws.
     */
    public final int getItemTag(int viewCount) {
        Object[] objArr = {Integer.valueOf(viewCount)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 764122)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 764122)).intValue();
        }
        return this.items.get(viewCount).tag;
    }

    public final LazyItem getItem(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6366854)) {
            return (LazyItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6366854);
        }
        return this.items.get(i);
    }

    /**
     * Wraps the runnable so it runs as a UI block of the UI manager module, not on the calling
     * thread.
     */
    public final void runOnUiThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2461565)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2461565);
        } else {
            reactContext.getUIManagerModule().addUIBlock(new RunnableOperation(runnable));
        }
    }

    /**
     * Per-tag layout bookkeeping. It starts dirty with no child tags until refreshItemState fills
     * childTags and clears dirty.
     */
    public static final class LazyItemState {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Set<Integer> childTags;
        public boolean dirty;
        public int tag;

        public LazyItemState(int tag) {
            Object[] objArr = {Integer.valueOf(tag)};
            ChangeQuickRedirect changeQuickRedirect = LazyItemState.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5955119)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5955119);
                return;
            }
            this.childTags = new HashSet<>();
            this.dirty = true;
            this.tag = tag;
        }
    }

    /**
     * Snapshot of one list entry built fresh on each traversal. index is its position in
     * lazyLoadItemTagList, top and height come from its shadow layout, and operations, when set,
     * are the deferred operations updateLazyItems queues.
     */
    public static final class LazyItem {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int top;
        public int height;
        public boolean laidOut;
        public List<UIViewOperationQueue.UIOperation> operations;
        public boolean hasOperations;
        public int tag;
        public int index;

        public LazyItem(int tag, int index) {
            Object[] objArr = {Integer.valueOf(tag), Integer.valueOf(index)};
            ChangeQuickRedirect changeQuickRedirect = LazyItem.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5033309)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5033309);
                return;
            }
            this.hasOperations = false;
            this.tag = tag;
            this.index = index;
        }
    }
}
