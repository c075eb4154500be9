/*
 * Pre-renders one list item at a given position as a chain of UI operations run from a queue. The
 * constructor reads the item's view type and queues InitOperation; each step, when executed,
 * queues the next, in the order Init, ComputeKey, MeasureItem, ApplyItem, CacheItem. Init picks or
 * creates the container cached for the view type and builds the render props, ComputeKey makes the
 * item key, MeasureItem renders into the container, ApplyItem applies the result, and CacheItem
 * stores the node records and updates the per-type cache entry. Callers drive the chain one step
 * per runNext call until isQueueEmpty, or all at once with flushAll. The steps share state through
 * the outer fields, so they only work in this order.
 */
package com.meituan.msc.mmpviews.perflist.view;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.node.ListNode;
import com.meituan.msc.mmpviews.perflist.node.ListNodeManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.rlist.RListContainer;
import com.meituan.msc.uimanager.rlist.RListController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;

/**
 * 用于预加载（预渲染）楼层
 */
public final class RenderItemPreloader {
    /**
     * Patch redirect checked at the start of each method; when the patch proxy reports support,
     * the call is delegated to it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReactContext context;
    public RListView rListView;
    /**
     * Adapter position of the item being pre-rendered, fixed at construction.
     */
    public int position;
    /**
     * Set by ComputeKeyOperation and read by MeasureItemOperation.
     */
    public String renderKey;
    /**
     * Taken from rListView at construction; InitOperation reads a cached root node from it and
     * CacheItemOperation writes one.
     */
    public ListNodeManager nodeManager;
    /**
     * Set by InitOperation; every later step uses it, so none of them can run before Init.
     */
    public RListContainer rListContainer;
    public RListController rListController;
    /**
     * Entry from rListView.viewTypeCache for this item's view type, shared by all items of that
     * type; CacheItemOperation overwrites its position and rootTag.
     */
    public RListView.CacheEntry cacheEntry;

    /**
     * Key into rListView.viewTypeCache, read once in the constructor.
     */
    public int itemViewType;

    static {
        PaladinReporter.reportId(5910586717018609000L);
    }

    /**
     * render操作所需要的上下文信息
     */
    public static final class RenderProps {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int position;
        /**
         * Position of an earlier rendered item of the same type whose render node is reused, or -1
         * when there is none.
         */
        public int shadowPosition;
        /**
         * -1 for a new render node; MeasureItemOperation replaces it with the tag returned by
         * renderItem.
         */
        public int rootTag;
        public MSCContext renderNode;

        public RenderProps(MSCContext renderNode, int position, int shadowPosition, int rootTag) {
            Object[] objArr = {renderNode, new Integer(position), new Integer(shadowPosition), new Integer(rootTag)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9216879)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9216879);
                return;
            }
            this.renderNode = renderNode;
            this.position = position;
            this.shadowPosition = shadowPosition;
            this.rootTag = rootTag;
        }

        @Override
        public String toString() {
            // The render node is left out of the text.
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8275262) ?
                (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8275262) :
                "RenderProps{position=" + this.position + ", shadowPosition=" + this.shadowPosition +
                    ", rootTag=" + this.rootTag + '}';
        }
    }

    /**
     * Holds the RenderProps passed down the chain; each step hands the same instance to the next,
     * so a change such as the new rootTag is seen by the later steps.
     */
    public abstract static class OperationBase implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RenderProps props;

        public OperationBase(RenderProps renderProps) {
            Object[] objArr = {renderProps};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11427574)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11427574);
                return;
            }
            this.props = renderProps;
        }
    }

    /**
     * 初始化，为这个楼层创建容器
     */
    public final class InitOperation implements UIViewOperationQueue.UIOperation {
        public ChangeQuickRedirect changeQuickRedirect;

        public InitOperation() {
            Object[] objArr = {RenderItemPreloader.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10839382)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10839382);
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5604068)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5604068);
                return;
            }
            // A miss means no container exists yet for this view type in this list.
            cacheEntry = (RListView.CacheEntry) rListView.viewTypeCache.get(itemViewType);

            RenderProps renderProps;
            if (cacheEntry == null) {
                // The new entry's container is created for this item's position and stored so
                // later items of the same type find it.
                cacheEntry = new RListView.CacheEntry();
                cacheEntry.rListContainer = rListView.createItemContainer(position);
                rListView.viewTypeCache.put(itemViewType, cacheEntry);
            }

            // 获取容器
            rListContainer = cacheEntry.rListContainer;
            // Called on every run, whether the container came from the cache or was just created.
            rListContainer.prepare();
            rListController = (RListController) rListContainer.getController();

            if (cacheEntry.position < 0) {
                // cache位置小于0，表示当前列表前面没有渲染过这个viewType类型的数据。需要手动创建一个renderNode，用于渲染。
                // 如果取得是非负数，那么表示前面渲染过相同类型的楼层。复用该数据。
                MSCContext fakeRenderNode = new MSCContext(rListContainer.getRootContext(), rListView.renderOptions, context);
                renderProps = new RenderProps(fakeRenderNode, position, -1, -1);

            } else {
                // Reads the root node stored by an earlier CacheItemOperation at that position; if
                // none is found the exception stops the chain, as no further step has been queued.
                ListNode rootNode = nodeManager.getRootNode(cacheEntry.position);
                if (rootNode == null) {
                    throw new RuntimeException("rootListNode is null");
                }
                /*
                 * cacheEntry中的position是之前渲染过的同类型楼层的位置，
                 * 作为shadowPosition参与key的计算。
                 */
                renderProps = new RenderProps(rootNode.mscContext, position, cacheEntry.position, cacheEntry.rootTag);
            }
            // Queues the next step rather than running it, so runNext advances exactly one step
            // per call.
            operations.add(new ComputeKeyOperation(renderProps));
        }
    }

    /**
     * 计算楼层key
     */
    public final class ComputeKeyOperation extends OperationBase {
        public ChangeQuickRedirect changeQuickRedirect;

        public ComputeKeyOperation(RenderProps renderProps) {
            super(renderProps);
            Object[] objArr = {RenderItemPreloader.this, renderProps};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11062746)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11062746);
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4634915)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4634915);
                return;
            }

            // The key is built from this position and the shadow position, which is -1 when no
            // earlier item of the type is reused; no third argument is passed.
            renderKey = rListView.generateItemKey(props.position, props.shadowPosition, null);
            operations.add(new MeasureItemOperation(props));
        }
    }

    /**
     * 渲染内容到容器
     */
    public final class MeasureItemOperation extends OperationBase {
        public ChangeQuickRedirect changeQuickRedirect;

        public MeasureItemOperation(RenderProps renderNode) {
            super(renderNode);
            Object[] objArr = {RenderItemPreloader.this, renderNode};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14712135)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14712135);
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13767330)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13767330);
                return;
            }
            // 预渲染的时候禁用
            rListController.setActive(false);
            // renderItem gets the previous rootTag, -1 for a new render node or the cached tag
            // when reusing, and its return value replaces props.rootTag for ApplyItem and
            // CacheItem.
            props.rootTag = rListView.renderItem(rListContainer, props.renderNode, renderKey, props.rootTag);
            operations.add(new ApplyItemOperation(props));
        }
    }

    /**
     * 属性设置到容器中
     */
    public final class ApplyItemOperation extends OperationBase {
        public ChangeQuickRedirect changeQuickRedirect;

        public ApplyItemOperation(RenderProps renderProps) {
            super(renderProps);
            Object[] objArr = {RenderItemPreloader.this, renderProps};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4465988)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4465988);
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11228581)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11228581);
                return;
            }
            // Container updates are off while applyItem runs and turned back on after it.
            rListContainer.setUpdateEnabled(false);
            rListView.applyItem(rListContainer, props.rootTag, props.position);
            rListContainer.setUpdateEnabled(true);
            // Re-enables the controller that MeasureItemOperation switched off before rendering.
            rListController.setActive(true);
            operations.add(new CacheItemOperation(props));
        }
    }

    /**
     * 缓存视图对象树中的数据
     */
    public final class CacheItemOperation extends OperationBase {
        public ChangeQuickRedirect changeQuickRedirect;

        public CacheItemOperation(RenderProps renderNode) {
            super(renderNode);
            Object[] objArr = {RenderItemPreloader.this, renderNode};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5082790)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5082790);
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6630120)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6630120);
                return;
            }
            // Without a reused item (shadowPosition < 0) the node is cached with this item's own
            // position as its shadow, e.g. position 5 caches (5, 5, rootTag, records).
            nodeManager.cacheNode(props.position, props.shadowPosition < 0 ? position : props.shadowPosition,
                props.rootTag, rListController.getRecords());
            rListView.cacheItem(rListContainer, props.position, props.rootTag);
            // Records are cleared after caching so the next render into this container starts with
            // none.
            rListController.clearRecords();
            // From now on, later items of the same type take the reuse branch in InitOperation
            // with this position and rootTag.
            cacheEntry.rootTag = props.rootTag;
            cacheEntry.position = props.position;
            MSCLogger.log("RList", "[CacheItemNodeOperation@execute] cache over", props);
        }
    }

    /**
     * FIFO queue of pending steps; it never holds more than one, since each step queues only its
     * successor and CacheItem queues none.
     */
    public ArrayDeque<UIViewOperationQueue.UIOperation> operations;

    /**
     * 记录viewType，并通过队列分步执行预渲染任务。
     */
    public RenderItemPreloader(
        ReactContext context,
        RListView rListView,
        int position,
        String renderKey
    ) {
        Object[] objArr = {context, rListView, new Integer(position), renderKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15546227)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15546227);
            return;
        }
        // Created first so InitOperation can be queued at the end of the constructor.
        operations = new ArrayDeque<>();
        this.context = context;
        this.rListView = rListView;
        this.position = position;
        nodeManager = rListView.getRListNodeManager();
        // Fixes the view type at construction; InitOperation uses it as the cache key.
        itemViewType = rListView.getItemViewType(position);

        // Only the first step is queued; nothing runs until runNext or flushAll is called.
        operations.add(new InitOperation());
        MSCLogger.log("RList", "RListPreloadRenderItem ", rListView.getId(), position, renderKey);
    }

    public void flushAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8866126)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8866126);
            return;
        }
        // Each step queues its successor, so this loop runs the whole chain, Init through
        // CacheItem, in one call.
        while (!operations.isEmpty()) {
            UIViewOperationQueue.UIOperation operation = operations.pollFirst();
            if (operation != null) {
                operation.execute();
            }
        }
    }

    /**
     * 运行下一个任务
     */
    public void runNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2814928)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2814928);
            return;
        }
        // Nothing happens once CacheItemOperation has run and the queue is empty.
        if (isQueueEmpty()) {
            return;
        }
        UIViewOperationQueue.UIOperation operation = operations.pollFirst();
        if (operation != null) {
            operation.execute();
        }
    }

    /**
     * 任务队列是否执行完了
     */
    public boolean isQueueEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // True after CacheItemOperation has run, or after a step threw before queuing its
        // successor.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15833944) ?
            ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15833944))
                .booleanValue() : operations.isEmpty();
    }
}
