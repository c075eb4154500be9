/*
 * Turns the node tree under a scroll-view list into a flat list of items on the UI thread, places
 * them into one or more columns, and passes removed, inserted and changed positions to the
 * attached ListHost. rebuildItems flattens nodes with collectItems, fills sizes from the node
 * layout, places each item with measureItem, groups grid items into GridViewsInfo sections and
 * marks sticky headers. itemTags, items, nodeStates, rootNodeIds and stickyRoot are all replaced
 * on each rebuild and then read by the list view and the scroll helpers. attachView may run before
 * or after the first rebuild, and the ready flag decides whether it refreshes at once. Scroll
 * offsets are recomputed from item heights instead of being stored.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import android.graphics.Rect;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.list.msclist.data.DiffRange;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.ListHost;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCVirtualShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderTask;
import com.meituan.msc.mmpviews.scroll.custom.reuse.CustomReuseManager;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ViewReuseCache;
import com.meituan.msc.mmpviews.scroll.sticky.GroupStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickyHeaderShadowNode;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyMSCStickySectionShadowNode;
import com.meituan.msc.mmpviews.perflist.node.ListNode;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.wxs.PendingWxsOperation;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自渲染列表（custom scroll）的数据侧：把 scroll-view 下的节点树展开成条目（item），量出条目的位置，
 * 把条目的增删改交给列表视图，并处理滚动位置、scroll-into-view、吸顶分组与等条目渲染时再执行的 WXS 操作。
 */
public class MSCCustomScrollController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 复用条目时要归零的滚动属性 */
    public static final List<String> SCROLL_KEYS = Collections.unmodifiableList(Arrays.asList("scrollTop", "scrollLeft"));

    public final ReactContext reactContext;
    public final UIImplementation uiImpl;
    /** 解析条目节点（与 uiImpl 为同一对象） */
    public final UIImplementation shadowNodeResolver;
    /** 列表节点自己的 view tag */
    public final int parentTag;
    /**
     * Only touched under this object's lock, through enqueueWxsOperation and
     * takePendingWxsOperations.
     */
    private final List<PendingWxsOperation> pendingWxsOperations = new ArrayList<>();

    /** scroll-view 的直接子节点 */
    public final List<Integer> rootNodeIds = new ArrayList<>();
    /** 展开后的条目节点，按显示顺序 */
    public final ArrayList<Integer> itemTags = new ArrayList<>();
    public final List<CustomItem> items = new ArrayList<>();
    /** 条目 tag → 其节点子树的 tag */
    public final Map<Integer, NodeState> nodeStates = new HashMap<>();
    /** 条目 tag → 复用缓存（keyed 条目） */
    public final HashMap<Integer, ViewReuseCache> reuseCache = new HashMap<>();
    /**
     * Last props per node tag as JSON, stored only for MSCReadableMap input; a later update for
     * the same tag replaces the earlier one.
     */
    private final Map<Integer, JSONObject> itemProps = new HashMap<>();
    /**
     * Overwritten by computeListType on every rebuild from the grids found among the items.
     */
    public int columnCount = 1;
    public ListHost listHost;
    public GridViewsInfo gridViewsInfo;
    public boolean listGapEnabled;
    public boolean allowEmptyHeight;
    public boolean useListNodes;
    public int pendingScrollIndex = -1;
    /**
     * Total content height from the last rebuild, the lowest column bottom, which
     * computeScrollState compares against to detect the end.
     */
    public int lastOffset;
    /**
     * Distance from the end, in the same units as item heights, within which computeScrollState
     * reports atEnd; 50 until setLowerThreshold is called.
     */
    public int lowerThreshold = 50;
    public int viewportHeight;
    public GroupStickyHeader stickyRoot;
    /** linear 或 masonry，最近一次 updateItems 时的列表类型 */
    public String listType;
    private CustomReuseManager reuseManager;
    /**
     * Set by the first completed rebuild and not cleared here; attachView refreshes only when it
     * is true.
     */
    private boolean ready;

    /** 按下标取 scroll-view 的子节点 */
    public interface ShadowNodeProvider {
        ShadowNode get(int index);
    }

    public MSCCustomScrollController(ReactContext reactContext, UIImplementation uiImpl, int parentTag) {
        this.reactContext = reactContext;
        this.uiImpl = uiImpl;
        this.shadowNodeResolver = uiImpl;
        this.parentTag = parentTag;
    }

    /** 把属性更新到列表内的节点上（WXS 滚动数据），绑定条目时再次应用 */
    public void updateChildProps(int tag, ReadableMap props) {
        // Keeping the JSON lets getItemProps reapply the props when an item is bound later; the
        // node itself is updated at once only if it currently resolves.
        if (props instanceof MSCReadableMap) {
            itemProps.put(tag, ((MSCReadableMap) props).getJSONObject());
        }
        if (uiImpl != null && uiImpl.resolveShadowNode(tag) != null) {
            uiImpl.updateView(tag, null, props);
        }
    }

    public JSONObject getItemProps(int nodeId) {
        return itemProps.get(nodeId);
    }

    /** 列表内节点的 WXS 操作，等列表绑定条目时取出执行 */
    public synchronized void enqueueWxsOperation(PendingWxsOperation operation) {
        pendingWxsOperations.add(operation);
    }

    public synchronized List<PendingWxsOperation> takePendingWxsOperations() {
        // Copies then clears while holding the lock, so each queued operation is handed out
        // exactly once and the caller runs them outside the lock.
        List<PendingWxsOperation> result = new ArrayList<>(pendingWxsOperations);
        pendingWxsOperations.clear();
        return result;
    }

    /** 条目已知之后才建成的列表视图：布局管理器建好、挂上窗口后再显示这些条目（含吸顶分组） */
    public void attachView(ListHost host) {
        this.listHost = host;
        // If items were built before this host arrived, a refresh with empty change lists and the
        // full-refresh flag lays out everything; the sticky root is captured now so the posted
        // runnable uses the tree current at attach time.
        if (ready && host instanceof CustomScrollView) {
            final CustomScrollView view = (CustomScrollView) host;
            final GroupStickyHeader sticky = stickyRoot;
            view.post(new Runnable() {
                @Override
                public void run() {
                    List<Integer> none = Collections.emptyList();
                    view.refreshList(none, none, none, sticky, true, true);
                }
            });
        }
    }

    public CustomReuseManager getReuseManager() {
        // Created on first use and then kept for the controller's life.
        if (reuseManager == null) {
            reuseManager = new CustomReuseManager(reactContext);
        }
        return reuseManager;
    }

    public boolean isReady() {
        return ready;
    }

    public CustomItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getItemCount() {
        return items.size();
    }

    /** keyed 条目按 item-type 共享视图类型，其余每个条目一个类型 */
    public static int getViewType(CustomItem item) {
        // Keyed items with the same itemType share one view type so their views can be reused; any
        // other item's type is its own tag, e.g. an unkeyed item with tag 42 gets type 42.
        if (item.hasKey && item.itemType != null) {
            return item.itemType.hashCode();
        }
        return item.tag;
    }

    /** 下标是否连续递增 */
    public boolean isContinuous(List<Integer> positions) {
        // Compares each value with the one before it, e.g. [2, 3, 4] passes and [2, 3, 5] fails;
        // an empty or one-element list passes.
        for (int i = 1; i < positions.size(); i++) {
            if (positions.get(i) != positions.get(i - 1) + 1) {
                return false;
            }
        }
        return true;
    }

    public boolean shouldLimitRecycledViews() {
        return false;
    }

    public boolean useRawScrollOffset() {
        return false;
    }

    public List<UIViewOperationQueue.UIOperation> getPendingOps(CustomItem item) {
        // Returns a copy and empties the item's queue, so each pending op is returned once; an
        // item without a queue gets an empty immutable list.
        if (item.pendingOps == null) {
            return Collections.emptyList();
        }
        List<UIViewOperationQueue.UIOperation> ops = new ArrayList<>(item.pendingOps);
        item.pendingOps.clear();
        return ops;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        // Values below 1 are stored as 1.
        this.columnCount = Math.max(1, columnCount);
    }

    /** 条目在网格分区中时记下网格与列数 */
    public void collectGridInfo(ShadowNode node, CustomScrollView.GridInfo info) {
        if (node == null) {
            return;
        }
        ShadowNode parent = node.getParent();
        // Only a direct grid parent counts; a grid higher up the tree is not seen.
        if (parent instanceof MSCScrollGridShadowNode) {
            info.hasGridLayout = true;
            info.maxColumnCount = Math.max(info.maxColumnCount, ((MSCScrollGridShadowNode) parent).crossAxisCount);
        }
    }

    public String computeListType() {
        CustomScrollView.GridInfo info = new CustomScrollView.GridInfo(false, 1);
        // Every item is checked, so the widest grid anywhere in the list sets the column count.
        for (int tag : itemTags) {
            collectGridInfo(uiImpl.resolveShadowNode(tag), info);
        }
        columnCount = info.maxColumnCount;
        return info.hasGridLayout ? "masonry" : "linear";
    }

    /**
     * 从 scroll-view 的节点树重建条目：list/grid/sticky-section 节点展开为其子节点，其余子节点各为一个条目；
     * 条目尺寸取节点布局。变化按删除、插入、更新三组交给列表视图。
     */
    public void updateItems() {
        // the items are read by the list on the UI thread, so they are rebuilt there
        postDeferred(new Runnable() {
            @Override
            public void run() {
                rebuildItems();
            }
        });
    }

    private void rebuildItems() {
        // A list node that no longer resolves leaves all earlier state untouched and sends no
        // refresh.
        ShadowNode listNode = uiImpl.resolveShadowNode(parentTag);
        if (listNode == null) {
            return;
        }
        // The old order is copied before itemTags is cleared, since the diff below needs it.
        List<Integer> oldTags = new ArrayList<>(itemTags);
        rootNodeIds.clear();
        itemTags.clear();
        nodeStates.clear();
        // A fresh sticky root per rebuild; sections and headers found below attach to it.
        stickyRoot = new GroupStickyHeader(null, null, -1, true);
        for (int i = 0; i < listNode.getChildCount(); i++) {
            ShadowNode child = listNode.getChildAt(i);
            // Direct children are recorded so dispatchScroll can reach the top-level list nodes
            // later.
            rootNodeIds.add(child.getNodeCount());
            collectItems(child, stickyRoot);
        }
        items.clear();
        // 列表中有网格时按瀑布流排，列数取最多的网格
        // 列表视图建成时条目未到，按 linear 建的布局
        final String oldListType = listType == null ? "linear" : listType;
        listType = computeListType();
        // For example, a first rebuild that finds a grid compares linear with masonry, so the
        // layout manager is rebuilt below.
        final boolean layoutChanged = !oldListType.equals(listType);
        // Reset so sections are built from scratch; it stays null when no item sits in a grid.
        gridViewsInfo = null;
        // One bottom per column, all starting at 0.
        int[] tops = new int[Math.max(1, columnCount)];
        LayoutCursor cursor = new LayoutCursor(0);
        // Items are placed in order because measureItem depends on the column bottoms left by
        // earlier items; each item's index equals its position in itemTags.
        for (int i = 0; i < itemTags.size(); i++) {
            CustomItem item = new CustomItem(itemTags.get(i), i);
            fillItemMetrics(item);
            measureItem(item, cursor, tops);
            items.add(item);
            addToGridSection(item);
        }
        lastOffset = cursor.offset;
        // Runs after items is filled, because sticky headers look up their items by position.
        bindStickyPositions(stickyRoot);
        ready = true;
        final List<Integer> removed = new ArrayList<>();
        final List<Integer> inserted = new ArrayList<>();
        final List<Integer> changed = new ArrayList<>();
        diff(oldTags, itemTags, removed, inserted, changed);
        // A full refresh is forced when removals or insertions are not one contiguous run, e.g.
        // removed [1, 4]; on the first rebuild there are no old tags, so the diff alone decides.
        boolean force = !oldTags.isEmpty() && (!isContinuous(removed) || !isContinuous(inserted));
        // Without a CustomScrollView host the items are still rebuilt but nothing is refreshed;
        // attachView shows them later.
        if (listHost instanceof CustomScrollView) {
            // A switch between linear and masonry needs a new layout manager before the refresh,
            // and also forces a full refresh.
            if (layoutChanged) {
                ((CustomScrollView) listHost).setupLayoutManager(null);
            }
            ((CustomScrollView) listHost).refreshList(removed, inserted, changed, stickyRoot, true, force || layoutChanged);
        }
    }

    /** 网格分区：条目按所在网格节点归组，连同网格的间距与背景，供分区背景绘制 */
    private void addToGridSection(CustomItem item) {
        ShadowNode node = uiImpl.resolveShadowNode(item.tag);
        ShadowNode parent = node == null ? null : node.getParent();
        if (!(parent instanceof MSCScrollGridShadowNode)) {
            return;
        }
        MSCScrollGridShadowNode grid = (MSCScrollGridShadowNode) parent;
        if (gridViewsInfo == null) {
            gridViewsInfo = new GridViewsInfo();
        }
        // Sections are keyed by the grid node's tag; a grid's column count and background are
        // fixed by its first item, while the gaps are rewritten for every item.
        GridViewsInfo.SectionInfo section = gridViewsInfo.getOrCreate(grid.getNodeCount(), grid.crossAxisCount, grid.backgroundState);
        section.setMainAxisGap(grid.mainAxisGap);
        section.setCrossAxisGap(grid.crossAxisGap);
        section.addItem(item);
    }

    /**
     * Depth-first walk: sticky sections become child groups of the current group, virtual nodes
     * are passed through, and any other node becomes one item whose subtree is not searched for
     * further items.
     */
    private void collectItems(ShadowNode node, GroupStickyHeader group) {
        if (node instanceof MultiStickyMSCStickySectionShadowNode) {
            // The new section gets the parent group and its index among the parent's children; key
            // and location are both the section node's tag.
            GroupStickyHeader section = new GroupStickyHeader(group, null, group.children.size(), false);
            section.key = node.getNodeCount();
            section.location = node.getNodeCount();
            // Position the section's first item will take, as items are appended in walk order.
            section.firstPosition = itemTags.size();
            for (int i = 0; i < node.getChildCount(); i++) {
                collectItems(node.getChildAt(i), section);
            }
            // 分区的吸顶头被分区最后一个条目的底部推走
            section.targetPosition = itemTags.size() - 1;
            // Position of the section's last item; a section with no items gets one less than
            // firstPosition, e.g. 3 when firstPosition is 4.
            return;
        }
        if (node instanceof MSCVirtualShadowNode) {
            for (int i = 0; i < node.getChildCount(); i++) {
                collectItems(node.getChildAt(i), group);
            }
            return;
        }
        int tag = node.getNodeCount();
        itemTags.add(tag);
        NodeState state = new NodeState();
        // The item's subtree tags, the item itself included, are recorded for later lookups by
        // tag.
        collectTags(node, state.childTags);
        nodeStates.put(tag, state);
        if (node instanceof MSCStickyHeaderShadowNode) {
            MSCStickyHeaderShadowNode headerNode = (MSCStickyHeaderShadowNode) node;
            // The header points at the item just appended; its size is the node layout truncated
            // to int.
            MultiStickyHeader header = new MultiStickyHeader(tag, itemTags.size() - 1,
                    (int) node.getLayoutWidth(), (int) node.getLayoutHeight(), headerNode.getOffsetTop());
            // The header's index is the number of headers the group already had.
            header.index = group.getHeaders().size();
            header.notifyStickyChange = headerNode.bindStickOnTop;
            group.addHeader(header);
        }
    }

    private static void collectTags(ShadowNode node, Set<Integer> out) {
        out.add(node.getNodeCount());
        for (int i = 0; i < node.getChildCount(); i++) {
            collectTags(node.getChildAt(i), out);
        }
    }

    private void bindStickyPositions(GroupStickyHeader group) {
        // Groups are handled recursively; a header whose position has no item is left unchanged.
        for (MultiStickyHeader child : group.getChildren()) {
            if (child instanceof GroupStickyHeader) {
                bindStickyPositions((GroupStickyHeader) child);
            } else {
                CustomItem item = getItem(child.position);
                if (item != null) {
                    item.isSticky = true;
                    child.type = getViewType(item);
                }
            }
        }
    }

    /**
     * Removed holds indices into the old list, inserted and changed into the new one; changed
     * lists every kept item, not only those whose content differs. Example: old [5, 6, 7], new [6,
     * 8, 7] gives removed [0], inserted [1], changed [0, 2].
     */
    private static void diff(List<Integer> oldTags, List<Integer> newTags, List<Integer> removed, List<Integer> inserted, List<Integer> changed) {
        Set<Integer> newSet = new HashSet<>(newTags);
        Set<Integer> oldSet = new HashSet<>(oldTags);
        for (int i = 0; i < oldTags.size(); i++) {
            if (!newSet.contains(oldTags.get(i))) {
                removed.add(i);
            }
        }
        for (int i = 0; i < newTags.size(); i++) {
            if (!oldSet.contains(newTags.get(i))) {
                inserted.add(i);
            } else {
                changed.add(i);
            }
        }
    }

    /** 条目的尺寸、类型与在网格中的位置取自其节点 */
    public void fillItemMetrics(CustomItem item) {
        // If the node does not resolve, the item keeps zero sizes and measured stays false.
        ShadowNode node = uiImpl.resolveShadowNode(item.tag);
        if (node == null) {
            return;
        }
        item.width = (int) node.getLayoutWidth();
        item.height = (int) node.getLayoutHeight();
        item.measured = true;
        item.visible = true;
        item.itemType = node.getViewName();
        item.isSticky = node instanceof MSCStickyHeaderShadowNode;
        ShadowNode parent = node.getParent();
        if (parent instanceof MSCScrollGridShadowNode) {
            MSCScrollGridShadowNode grid = (MSCScrollGridShadowNode) parent;
            // A one-column grid does not make its items multi-column, so they get span 1 and fill
            // a row; grids with two or more columns give span 0.
            item.isMultiColumn = grid.crossAxisCount > 1;
            item.layout.paddingRect = grid.getPaddingRect();
            if (item.isMultiColumn) {
                // a grid item is one column wide: the grid's width less the gaps, shared by the columns
                int columns = grid.crossAxisCount;
                // For example, a grid 360 wide with gap 12 and 3 columns gives (360 - 24) / 3 =
                // 112, truncated to int.
                item.width = (int) ((parent.getLayoutWidth() - grid.crossAxisGap * (columns - 1)) / columns);
            }
        } else if (parent instanceof MSCScrollListShadowNode) {
            item.layout.paddingRect = ((MSCScrollListShadowNode) parent).getPaddedRect();
        }
        // 不在网格里的条目占满一行
        item.span = item.isMultiColumn ? 0 : 1;
        // The reuse holder is rebuilt from the current node tree each time metrics are filled.
        item.reuseHolder = buildReuseHolder(node);
    }

    /** 条目的节点树（tag、组件名、位置尺寸），绑定与复用 diff 都按它走 */
    private static ViewReuseCache buildReuseHolder(ShadowNode node) {
        // The cache maps every tag in the subtree to its ListNode.
        ViewReuseCache holder = new ViewReuseCache();
        holder.cache = new HashMap<>();
        holder.shadowNode = toListNode(node, holder.cache);
        return holder;
    }

    /**
     * Props start empty and positions and sizes are truncated to int; the root tag is set only for
     * ReactShadowNodeImpl nodes.
     */
    private static ListNode toListNode(ShadowNode node, Map<Integer, ListNode> cache) {
        ListNode listNode = new ListNode();
        listNode.tag = node.getNodeCount();
        listNode.type = node.getViewName();
        listNode.props = new JSONObject();
        listNode.x = (int) node.getLayoutX();
        listNode.y = (int) node.getLayoutY();
        listNode.width = (int) node.getLayoutWidth();
        listNode.height = (int) node.getLayoutHeight();
        if (node instanceof ReactShadowNodeImpl) {
            listNode.rootTag = ((ReactShadowNodeImpl) node).getRootTag();
        }
        listNode.children = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            listNode.children.add(toListNode(node.getChildAt(i), cache));
        }
        // Children are put into the cache before their parent, so the cache is filled bottom-up.
        cache.put(listNode.tag, listNode);
        return listNode;
    }

    /** scroll-into-view 时量出尚未布局的条目 */
    public void dispatchCustomItem(int index, CustomItem item, int listWidth, Object layoutContext, int mode, Object extra) {
        // An item whose node does not resolve or lays out with zero width takes the list's width.
        fillItemMetrics(item);
        if (item.width <= 0) {
            item.width = listWidth;
        }
    }

    /**
     * 把条目放进列：占满一行的条目从所有列的最低处开始，多列条目放进当前最短的一列。
     * tops 记各列底部，cursor.offset 为目前的总高度。
     */
    public void measureItem(CustomItem item, LayoutCursor cursor, int[] tops) {
        int columns = tops.length;
        int bottom = 0;
        for (int top : tops) {
            bottom = Math.max(bottom, top);
        }
        // With a single column every item is treated as full-row.
        if (item.span == 1 || columns == 1) {
            for (int i = 0; i < columns; i++) {
                // A full-row item starts below the lowest column, so all columns end at the same
                // bottom. Example: tops [100, 110] and height 30 give [140, 140].
                tops[i] = bottom + item.height;
            }
            item.columnSlot = 0;
            item.layout.columnIndex = 0;
        } else {
            int slot = 0;
            // Ties go to the lower column index. Example: tops [100, 60] and height 50 put the
            // item in column 1, giving [100, 110].
            for (int i = 1; i < columns; i++) {
                if (tops[i] < tops[slot]) {
                    slot = i;
                }
            }
            tops[slot] += item.height;
            item.columnSlot = slot;
            item.layout.columnIndex = slot;
        }
        item.layout.spanTotal = columns;
        int max = 0;
        for (int top : tops) {
            max = Math.max(max, top);
        }
        // The total height is the lowest column bottom after placement, 110 in the example above.
        cursor.offset = max;
    }

    /** 第 index 个条目的顶部 */
    public int sumHeightUpTo(int index, List<CustomItem> list) {
        // Replays placement from the start with fresh bottoms, so it rewrites columnSlot and
        // layout of the items it passes. Example in one column: heights 100 and 50, index 1 gives
        // 150 - 50 = 100; an index past the end gives the total height.
        int[] tops = new int[Math.max(1, columnCount)];
        LayoutCursor cursor = new LayoutCursor(0);
        for (int i = 0; i < list.size() && i <= index; i++) {
            CustomItem item = list.get(i);
            measureItem(item, cursor, tops);
            if (i == index) {
                return tops[item.columnSlot] - item.height;
            }
        }
        return cursor.offset;
    }

    /** 去掉已不在列表中的条目 */
    public void trimItemRects(List<CustomItem> list) {
        // Walks backwards so removing an entry does not shift the ones still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!itemTags.contains(list.get(i).tag)) {
                list.remove(i);
            }
        }
    }

    /** 把量好的条目尺寸写回列表的条目 */
    public static void applyLayout(MSCCustomScrollController controller, List list, Object extra, int reason) {
        // Passing the items list itself would copy it onto itself, so it is skipped; elements must
        // be CustomItem or the cast fails.
        if (list == null || list == controller.items) {
            return;
        }
        for (Object o : list) {
            CustomItem measured = (CustomItem) o;
            CustomItem item = controller.getItem(measured.index);
            // Values are copied only when the item at that index still has the same tag, so
            // measurements for a moved or replaced item are dropped.
            if (item != null && item.tag == measured.tag) {
                item.width = measured.width;
                item.height = measured.height;
            }
        }
    }

    public void postDeferred(Runnable runnable) {
        // On the UI thread the work runs inline, so updateItems has finished by the time it
        // returns there.
        if (UiThreadUtil.isOnUiThread()) {
            runnable.run();
        } else {
            UiThreadUtil.runOnUiThread(runnable);
        }
    }

    /** 滚动到某个节点所在的条目（节点 id 为 selector 中的 id） */
    public void scrollIntoView(String id, double offset) {
        new ScrollIntoViewTask(this, id, offset).run();
    }

    /** 滚动到某个偏移 */
    public void scrollTo(int offset) {
        new ScrollOffsetApplier(this, items, offset).run();
    }

    public void setLowerThreshold(int lowerThreshold) {
        this.lowerThreshold = lowerThreshold;
    }

    /** 第一个可见条目的顶部减去它露在视口上方的部分，即滚动距离 */
    public int computeScrollY(DiffRange range) {
        // An out-of-range or missing range gives 0. Example: an item whose top is 400 with
        // firstOffset 20 gives 380.
        if (range == null || range.firstPosition < 0 || range.firstPosition >= items.size()) {
            return 0;
        }
        return sumHeightUpTo(range.firstPosition, items) - range.firstOffset;
    }

    /** scrollToPosition 后条目停在 firstOffset，要再滚 positionOffset 使条目顶部移出视口这么多 */
    public int computeScrollOffset(DiffRange range, int position, int positionOffset) {
        // Only when the target item is already the first visible one is its current offset added,
        // e.g. positionOffset 10 with firstOffset 30 gives 40.
        if (range != null && range.firstPosition == position) {
            return positionOffset + range.firstOffset;
        }
        return positionOffset;
    }

    public ScrollState computeScrollState(DiffRange range, int height, boolean checkEnd) {
        ScrollState state = new ScrollState();
        state.scrollOffset = computeScrollY(range);
        // Example: lastOffset 2000, scroll 1300 and height 660 leave 40, which is within the
        // default threshold of 50, so atEnd is true when checkEnd is set.
        state.atEnd = checkEnd && lastOffset - (state.scrollOffset + height) <= lowerThreshold;
        return state;
    }

    public void updateViewport(int height) {
        this.viewportHeight = height;
    }

    /** 滚动位置交给列表/网格节点（其背景随滚动偏移绘制） */
    public void dispatchScroll(int height, int dy, boolean scrollingTo, boolean fromList) {
        // The offset comes from the host's computed scroll, or 0 without a CustomScrollView host,
        // and goes only to top-level list nodes.
        final int offset = listHost instanceof CustomScrollView ? ((CustomScrollView) listHost).getComputeScrollY() : 0;
        for (int tag : rootNodeIds) {
            ShadowNode node = uiImpl.resolveShadowNode(tag);
            if (node instanceof MSCScrollListShadowNode) {
                ((MSCScrollListShadowNode) node).onScrollIndexChanged(offset);
            }
        }
    }

    /** 吸顶分区的 key（节点 tag）对应的条目位置，没有时为 -1 */
    public int getGridIndex(int key) {
        // Linear search over itemTags; a key that is not an item tag gives -1.
        return itemTags.indexOf(key);
    }

    /** 一个条目：节点 tag、位置、尺寸及其在列表中的渲染状态 */
    public static class CustomItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int tag;
        /**
         * Position in items at the time of the rebuild that created this item.
         */
        public int index;
        public int width;
        public int height;
        public int viewType;
        public String itemType;
        public boolean visible;
        public boolean measured;
        public boolean isSticky;
        public boolean hasKey;
        public boolean isMultiColumn;
        public boolean pinned;
        public boolean detached;
        public boolean recycled;
        public boolean needsMount;
        /** 1 为占满一行 */
        public int span;
        /**
         * Column chosen by measureItem; 0 for full-row items.
         */
        public int columnSlot;
        public SpanLocation spanStart;
        public ViewReuseCache reuseHolder;
        public ViewReuseCache cachedReuse;
        public PreRenderTask prerenderInfo;
        /** 1 排队预渲染，2 由预渲染绑定，3 直接绑定 */
        public int recycleState;
        public int prevIndex = -1;
        public int endIndex = -1;
        public List<UIViewOperationQueue.UIOperation> pendingOps;
        public Set<Integer> visibleChildren;
        public ItemLayout layout = new ItemLayout();

        public CustomItem(int tag, int index) {
            this.tag = tag;
            this.index = index;
        }
    }

    /** 条目在网格中的位置与四周留白 */
    public static class ItemLayout {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int rowIndex;
        public int rowCount;
        public int columnIndex;
        /**
         * Set by measureItem to the number of columns the list was placed with.
         */
        public int spanTotal = 1;
        public int startOffset;
        public int endOffset;
        public int offsetY;
        public int height;
        public Rect paddingRect;
        public Rect marginRect;
        public Rect insetRect = new Rect();

        public Rect getPaddingRect() {
            // Returns the stored Rect itself when one is set, otherwise a new empty Rect on each
            // call.
            return paddingRect != null ? paddingRect : new Rect();
        }

        /** padding、margin 与 inset 之和 */
        public Rect combinedRect() {
            // Each side sums the three rects, e.g. padding left 8, margin left 4 and inset left 0
            // give left 12.
            Rect padding = getPaddingRect();
            Rect margin = marginRect != null ? marginRect : new Rect();
            return new Rect(padding.left + margin.left + insetRect.left, padding.top + margin.top + insetRect.top,
                    padding.right + margin.right + insetRect.right, padding.bottom + margin.bottom + insetRect.bottom);
        }

        public int getHorizontalInset() {
            Rect rect = combinedRect();
            return rect.left + rect.right;
        }

        public int getTopOffset() {
            return offsetY;
        }

        /** 条目视图之外占的高度 */
        public int getExtraHeight() {
            return offsetY;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class LayoutCursor {
        /**
         * A mutable holder so measureItem can hand the running total height back to its caller.
         */
        public int offset;

        public LayoutCursor(int offset) {
            this.offset = offset;
        }
    }

    public static class NodeState {
        /**
         * Tags of an item's whole node subtree, filled by collectTags during a rebuild.
         */
        public final Set<Integer> childTags = new HashSet<>();
    }

    /**
     * Result of computeScrollState: scroll distance and whether the end threshold is reached.
     */
    public static class ScrollState {
        public int scrollOffset;
        public boolean atEnd;
    }
}
