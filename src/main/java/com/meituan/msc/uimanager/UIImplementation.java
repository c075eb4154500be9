/*
 * Keeps a page's shadow tree and turns its changes into queued native view operations. createView,
 * updateView, setChildren and manageChildren edit shadowNodeRegistry and enqueue matching
 * operations on operationQueue. dispatchViewUpdates then lays out every root, queues extra updates
 * and changed bounds into the same queue, and flushes it as one batch. A root must be registered
 * before createView names it, and structural calls only show up on screen after the next
 * dispatchViewUpdates.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.wxs.PendingWxsOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面的 shadow 树（JS 线程）：按 JS 的创建、更新、增删子节点指令维护 shadow node，计算布局，
 * 并把对应的视图操作排入 UIViewOperationQueue，一批结束时交给 UI 线程执行
 */
public class UIImplementation {

    /** 视图的子节点缓存（WXS 查询父子关系用），随下一批操作写到视图上 */
    public final class ChildrenCache {
        /**
         * The child tags are not stored here; they are queued and reach the view side only with
         * the next flushed batch.
         */
        public void putChildren(int viewTag, ReadableArray childTags) {
            operationQueue.enqueueWxsCache(viewTag, childTags);
        }
    }

    public final Map<String, ViewManager> viewManagers;
    public final ShadowNodeRegistry shadowNodeRegistry = new ShadowNodeRegistry();
    /**
     * The optimizer shares this registry instance, so the nodes it marks are the ones
     * dispatchViewUpdates later walks.
     */
    private final ViewHierarchyOptimizer viewHierarchyOptimizer = new ViewHierarchyOptimizer(shadowNodeRegistry);
    public final UIViewOperationQueue operationQueue;
    public final RenderTraceReporter perfTracker;
    protected final ReactApplicationContext reactContext;
    protected final EventDispatcher eventDispatcher;
    private final ChildrenCache childrenCache = new ChildrenCache();
    /**
     * Every access locks the list itself. takePendingWxsOperations returns a copy and empties the
     * list, so each operation is handed out once.
     */
    private final List<PendingWxsOperation> pendingWxsOperations = new ArrayList<>();
    private String cssKey;

    public UIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagerList, EventDispatcher eventDispatcher, RenderTraceReporter perfTracker) {
        this.reactContext = reactContext;
        this.eventDispatcher = eventDispatcher;
        this.perfTracker = perfTracker;
        this.viewManagers = new HashMap<>();
        // Managers are keyed by getName(). If two share a name, the later one in the list replaces
        // the earlier.
        for (ViewManager manager : viewManagerList) {
            viewManagers.put(manager.getName(), manager);
        }
        // The native hierarchy manager gets the same manager map, so a class name resolves to the
        // same manager on both sides.
        this.operationQueue = new UIViewOperationQueue(reactContext, new NativeViewHierarchyManager(viewManagers, perfTracker), -1, perfTracker);
    }

    public UIViewOperationQueue getUIViewOperationQueue() {
        return operationQueue;
    }

    public ViewHierarchyOptimizer getViewHierarchyOptimizer() {
        return viewHierarchyOptimizer;
    }

    public ShadowNodeRegistry getShadowNodeRegistry() {
        return shadowNodeRegistry;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public RenderTraceReporter getPerformanceTracker() {
        return perfTracker;
    }

    public ChildrenCache getChildrenCache() {
        return childrenCache;
    }

    /** 页面 CSS 在解析器中的键 */
    public String getCssKey() {
        return cssKey;
    }

    public void setCssKey(String cssKey) {
        this.cssKey = cssKey;
    }

    public void addPendingWxsOperation(PendingWxsOperation operation) {
        synchronized (pendingWxsOperations) {
            pendingWxsOperations.add(operation);
        }
    }

    public List<PendingWxsOperation> takePendingWxsOperations() {
        synchronized (pendingWxsOperations) {
            List<PendingWxsOperation> result = new ArrayList<>(pendingWxsOperations);
            pendingWxsOperations.clear();
            return result;
        }
    }

    /** 登记页面根视图：根 shadow node 与根视图同 tag */
    public void registerRootView(View rootView, int tag, MSCContext context) {
        // The root is laid out at 0,0 with the root view's current pixel size, which is 0 by 0 if
        // the view is not measured yet. Its width becomes the width every top-level child receives
        // in dispatchViewUpdates.
        ReactShadowNodeImpl root = new LayoutShadowNode();
        root.setReactTag(tag);
        root.setRootTag(tag);
        root.setViewClassName("Root");
        root.setThemedContext(context);
        root.setEventDispatcher(eventDispatcher);
        root.setLayout(0, 0, rootView.getWidth(), rootView.getHeight());
        // Registered as a root so dispatchViewUpdates iterates it, and on the native side so later
        // operations find the view by the same tag.
        shadowNodeRegistry.addRootNode(root);
        operationQueue.getNativeViewHierarchyManager().addRootView(tag, rootView);
    }

    public ShadowNode resolveShadowNode(int tag) {
        return shadowNodeRegistry.getNode(tag);
    }

    /** UI 线程上调用 */
    public View resolveView(int tag) {
        return operationQueue.getNativeViewHierarchyManager().resolveView(tag);
    }

    public int resolveRootTagFromReactTag(int tag) {
        // Returns 0 when the tag is neither a root nor a registered ReactShadowNodeImpl, for
        // example after the node was removed.
        if (shadowNodeRegistry.isRootNode(tag)) {
            return tag;
        }
        ShadowNode node = resolveShadowNode(tag);
        if (node instanceof ReactShadowNodeImpl) {
            return ((ReactShadowNodeImpl) node).getRootTag();
        }
        return 0;
    }

    private ViewManager managerFor(String className) {
        ViewManager manager = viewManagers.get(className);
        if (manager == null) {
            // An unknown class name fails the whole createView call before any node is registered.
            throw new IllegalViewOperationException("No ViewManager defined for class " + className);
        }
        return manager;
    }

    /** 创建 shadow node 并安排创建原生视图（虚拟节点只有 shadow node） */
    public void createView(int tag, String className, int rootTag, ReadableMap props) {
        // The root must already be registered through registerRootView, otherwise this throws.
        ShadowNode root = resolveShadowNode(rootTag);
        if (root == null) {
            throw new IllegalViewOperationException("Root node with tag " + rootTag + " doesn't exist");
        }
        // When a manager's createShadowNode gives null (the base ViewManager default) or a node
        // that is not a ReactShadowNodeImpl, a plain LayoutShadowNode is used.
        ShadowNode created = managerFor(className).createShadowNode(rootTag, reactContext);
        ReactShadowNodeImpl node = created instanceof ReactShadowNodeImpl ? (ReactShadowNodeImpl) created : new LayoutShadowNode();
        node.setReactTag(tag);
        node.setRootTag(rootTag);
        node.setViewClassName(className);
        // A new node takes the themed context of its root, not of its future parent.
        node.setThemedContext(root.getThemedContext());
        node.setEventDispatcher(eventDispatcher);
        // Null props give null data. The same data object goes both to the shadow node and to the
        // scheduled view creation.
        ListEventData data = props == null ? null : new ListEventData(props);
        node.updateProperties(data);
        shadowNodeRegistry.addNode(node);
        // Virtual nodes stay shadow-only: no native view is scheduled, and updateView skips them
        // as well.
        if (!node.isVirtual()) {
            operationQueue.dispatchScheduled(root.getThemedContext(), rootTag, tag, className, data);
        }
    }

    public void updateView(int tag, String className, ReadableMap props) {
        ShadowNode node = resolveShadowNode(tag);
        if (node == null) {
            throw new IllegalViewOperationException("Trying to update non-existent view with tag " + tag);
        }
        ListEventData data = new ListEventData(props);
        if (node instanceof ReactShadowNodeImpl) {
            ((ReactShadowNodeImpl) node).updateProperties(data);
        }
        if (!node.isVirtual()) {
            // A null className falls back to the node's own view name.
            operationQueue.enqueueUpdateProperty(tag, className != null ? className : node.getViewName(), data);
        }
    }

    /** 把子节点设为 childTags（新建的父节点） */
    public void setChildren(int viewTag, ReadableArray childTags) {
        // The casts assume that the parent and every child tag resolve to a registered
        // ReactShadowNodeImpl.
        ReactShadowNodeImpl parent = (ReactShadowNodeImpl) resolveShadowNode(viewTag);
        ViewLayoutHandle[] handles = new ViewLayoutHandle[childTags.size()];
        for (int i = 0; i < childTags.size(); i++) {
            ReactShadowNodeImpl child = (ReactShadowNodeImpl) resolveShadowNode(childTags.getInt(i));
            // Children are appended in order, so handle i records the index i that the child
            // actually took.
            parent.addChildAt(child, i);
            handles[i] = new ViewLayoutHandle(child.getTag(), i);
        }
        operationQueue.enqueueLayoutUpdate(viewTag, null, handles, null);
    }

    /**
     * 增删子节点：removeFrom 为要移除（并销毁）的下标，addChildTags/addAtIndices 为新加入的子节点与位置
     */
    public void manageChildren(int viewTag, ReadableArray addChildTags, ReadableArray addAtIndices, ReadableArray removeFrom) {
        ReactShadowNodeImpl parent = (ReactShadowNodeImpl) resolveShadowNode(viewTag);
        int removeCount = removeFrom == null ? 0 : removeFrom.size();
        int[] indicesToRemove = new int[removeCount];
        int[] tagsToDelete = new int[removeCount];
        for (int i = 0; i < removeCount; i++) {
            indicesToRemove[i] = removeFrom.getInt(i);
        }
        // The queued operation keeps the caller's order of indices, while a sorted copy drives the
        // shadow removals.
        int[] sorted = indicesToRemove.clone();
        java.util.Arrays.sort(sorted);
        // Removing from the highest index down keeps the lower indices valid. For removeFrom [1,
        // 3], index 3 goes first, then 1; removing 1 first would shift the old 3 to index 2.
        for (int i = sorted.length - 1; i >= 0; i--) {
            ReactShadowNodeImpl removed = parent.removeChildAt(sorted[i]);
            tagsToDelete[i] = removed.getTag();
            // The removed child's whole subtree leaves the registry and is disposed, not only the
            // child.
            removeShadowNode(removed);
        }
        int addCount = addChildTags == null ? 0 : addChildTags.size();
        ViewLayoutHandle[] handles = new ViewLayoutHandle[addCount];
        for (int i = 0; i < addCount; i++) {
            int childTag = addChildTags.getInt(i);
            // addAtIndices must have at least as many entries as addChildTags, since both are read
            // with the same i.
            int index = addAtIndices.getInt(i);
            ReactShadowNodeImpl child = (ReactShadowNodeImpl) resolveShadowNode(childTag);
            // The shadow insert clamps the index to the current child count, so index 5 with 3
            // children appends at 3. The handle still carries the requested index.
            parent.addChildAt(child, Math.min(index, parent.getChildCount()));
            handles[i] = new ViewLayoutHandle(childTag, index);
        }
        operationQueue.enqueueLayoutUpdate(viewTag, indicesToRemove, handles, tagsToDelete);
    }

    /** 视图管理器的命令（如编辑器的 insertText），随下一批操作在 UI 线程上执行 */
    public void dispatchViewManagerCommand(int tag, String command, ReadableArray args) {
        operationQueue.enqueueStringCommand(tag, command, args);
    }

    /** 从表中移除节点及其子树 */
    public void removeShadowNode(ShadowNode node) {
        // Children go first, last child down to first, so each subtree is cleared from the bottom
        // up before its node is disposed.
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            removeShadowNode(node.getChildAt(i));
        }
        shadowNodeRegistry.removeNode(node.getTag());
        node.dispose();
    }

    /**
     * 一批指令结束：计算布局（块级纵向排列；未给尺寸时宽度取父节点宽度、高度取子节点高度之和），
     * 把位置有变化的视图排入队列，再把整批交给 UI 线程
     */
    public void dispatchViewUpdates(int batchId) {
        // The start time is taken before layout, so the timing passed to flushBatch covers layout
        // as well as queuing.
        long start = System.nanoTime();
        for (int i = 0; i < shadowNodeRegistry.getRootNodeCount(); i++) {
            ShadowNode root = resolveShadowNode(shadowNodeRegistry.getRootTag(i));
            if (root instanceof ReactShadowNodeImpl) {
                ReactShadowNodeImpl rootNode = (ReactShadowNodeImpl) root;
                float width = rootNode.getLayoutWidth();
                // Top-level children stack vertically from y 0. With heights 40 and 60, the second
                // child starts at y 40.
                float y = 0;
                for (int c = 0; c < rootNode.getChildCount(); c++) {
                    ReactShadowNodeImpl child = rootNode.getChildAt(c);
                    calculateLayout(child, 0, y, width);
                    y += child.getLayoutHeight();
                    // Each top-level subtree gets its layout hooks right after it is laid out and
                    // before the next sibling, and all of this happens before any bounds are
                    // queued.
                    onLayoutCalculated(child);
                }
                // Bounds are collected only after every top-level child of this root has a layout.
                applyUpdates(rootNode, 0, 0);
            }
        }
        operationQueue.flushBatch(batchId, null, start, System.nanoTime());
    }

    /**
     * 布局算完、提交之前，子节点先于父节点：节点按新布局调整自己（轮播重排各项），嵌套滚动把内层的
     * offsetTop 告知外层视图
     */
    protected void onLayoutCalculated(ReactShadowNodeImpl node) {
        for (int i = 0; i < node.getChildCount(); i++) {
            onLayoutCalculated(node.getChildAt(i));
        }
        // Children are handled before their parent, and every visited node gets
        // setMeasureEnabled(true).
        node.setMeasureEnabled(true);
        if (node instanceof MPLayoutShadowNode) {
            ((MPLayoutShadowNode) node).onNestedScrollLayout(node.hasNewLayout());
        }
    }

    protected void calculateLayout(ReactShadowNodeImpl node, float x, float y, float parentWidth) {
        // onBeforeLayout runs on a node before any of its children are laid out.
        node.onBeforeLayout();
        // A NaN size means unset. The width falls back to the parent's width, and the height
        // (below) to the sum of the children's heights. Parent width 360 with children 20 and 30
        // high gives a 360 by 50 node, with its children at y 0 and y 20.
        float width = Float.isNaN(node.getLayoutWidth()) ? parentWidth : node.getLayoutWidth();
        float childrenHeight = 0;
        for (int i = 0; i < node.getChildCount(); i++) {
            ReactShadowNodeImpl child = node.getChildAt(i);
            // Children are placed at x 0 and at the running height, in coordinates relative to
            // this node.
            calculateLayout(child, 0, childrenHeight, width);
            childrenHeight += child.getLayoutHeight();
        }
        float height = Float.isNaN(node.getLayoutHeight()) ? childrenHeight : node.getLayoutHeight();
        node.setLayout(x, y, width, height);
    }

    protected void applyUpdates(ReactShadowNodeImpl node, float absoluteX, float absoluteY) {
        for (int i = 0; i < node.getChildCount(); i++) {
            ReactShadowNodeImpl child = node.getChildAt(i);
            if (child.hasUpdates() && child instanceof MPLayoutShadowNode) {
                // before its bounds: the view is laid out with what the node adds (a text's content)
                ((MPLayoutShadowNode) child).onCollectExtraUpdates(operationQueue);
            }
            if (child.hasNewLayout() && !child.isVirtual()) {
                // Float layout values are rounded to whole pixels. Left and top stay relative to
                // the parent, not to the accumulated absoluteX and absoluteY.
                int left = Math.round(child.getLayoutX());
                int top = Math.round(child.getLayoutY());
                operationQueue.enqueueViewBounds(child.getTag(), left, top,
                        Math.round(child.getLayoutWidth()), Math.round(child.getLayoutHeight()), child.getViewName());
            }
            applyUpdates(child, absoluteX + child.getLayoutX(), absoluteY + child.getLayoutY());
            // The update flags are cleared only after the child's subtree is processed, so
            // hasUpdates and hasNewLayout are read before they are marked seen.
            child.markUpdateSeen();
        }
    }
}
