/*
 * Each list item gets a queue of UI operations, run in time-limited steps so that building or
 * converting its view is spread over several frames. A constructor fills the queue from the reuse
 * manager or from the controller's pending operations. runFor works through it with the next
 * cursor until the deadline, and complete tags the item's root view for onBindViewHolder. Each
 * nested task class wraps one NativeViewHierarchyManager call in the shared run helper, which
 * routes a RuntimeException back to the owning task.
 */
package com.meituan.msc.mmpviews.scroll.custom.prerender;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.node.ListNode;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.reuse.CustomReuseManager;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ViewReuseCache;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation;
import com.meituan.msc.uimanager.ViewLayoutHandle;
import com.sankuai.kga.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预渲染一个条目：先把建视图（或把回收的视图 diff 成新条目）要做的 UI 操作排好，再在每帧的空闲时间里
 * 分批执行。执行完后条目视图已在 NativeViewHierarchyManager 中登记，onBindViewHolder 直接取用。
 * status: 0 未开始，1 执行中，2 已完成，3 已绑定，-1 出错。
 */
public class PreRenderTask implements PrerenderListener {
    private static final String TAG = "PreRenderTask";

    public final MSCCustomScrollController controller;
    public final CustomReuseManager reuseManager;
    public final MSCCustomScrollController.CustomItem item;
    public final MSCContext context;
    public final CustomScrollView scrollView;
    public final int position;
    public final NativeViewHierarchyManager manager;
    public final CustomScrollView.ItemWrapper wrapper;
    public final String preRenderType;
    /**
     * Runs strictly in list order from index next onward; updateOperations may append to it while
     * the task is in progress.
     */
    public final ArrayList<UIOperation> operations = new ArrayList<>();
    /**
     * Within this class it is set by runFor (1), complete (2), updateOperations (back to 1) and
     * onError (-1); it is public, so other code may write it too.
     */
    public int status;
    /**
     * Index of the next operation to execute; it only moves forward and is never reset, so
     * appended operations resume after the ones already run.
     */
    private int next;

    /** 新建条目视图 */
    public PreRenderTask(MSCCustomScrollController controller, CustomReuseManager reuseManager, MSCCustomScrollController.CustomItem item,
                         MSCContext context, CustomScrollView scrollView, int position, ViewReuseCache holder,
                         NativeViewHierarchyManager manager, CustomScrollView.ItemWrapper wrapper, boolean scrollViewReuseFix) {
        this.controller = controller;
        this.reuseManager = reuseManager;
        this.item = item;
        this.context = context;
        this.scrollView = scrollView;
        this.position = position;
        this.manager = manager;
        this.wrapper = wrapper;
        this.preRenderType = "create";
        // A holder with a shadow node lets the reuse manager fill operations with create steps
        // that report errors to this task.
        if (holder != null && holder.shadowNode != null) {
            reuseManager.createView(holder.shadowNode, manager, true, operations, this);
        } else if (item.pendingOps != null) {
            operations.addAll(controller.getPendingOps(item));
        }
    }

    /** 把回收的条目视图 diff 成新条目 */
    public PreRenderTask(MSCCustomScrollController controller, CustomReuseManager reuseManager, MSCCustomScrollController.CustomItem item,
                         MSCContext context, CustomScrollView scrollView, int position, ViewReuseCache holder,
                         NativeViewHierarchyManager manager, boolean unused, ViewReuseCache oldHolder, int oldIndex,
                         CustomScrollView.ItemWrapper wrapper, View cachedView, int reuseConfig, boolean scrollViewReuseFix) {
        this.controller = controller;
        this.reuseManager = reuseManager;
        this.item = item;
        this.context = context;
        this.scrollView = scrollView;
        this.position = position;
        this.manager = manager;
        this.wrapper = wrapper;
        // For example, oldIndex 5 gives "reuse-5", which complete later stores on the root view.
        this.preRenderType = "reuse-" + oldIndex;
        // cachedView is dereferenced here, so it must not be null; the detached views it returns
        // are keyed by old tag and are later taken by ChangeTagTask.
        SparseArray<View> detached = reuseManager.removeDetachedItems(cachedView.getId(), cachedView);
        reuseManager.diffViews(oldHolder, holder, manager, wrapper.viewMap, cachedView.getId(), reuseConfig, true,
                operations, detached, this, scrollViewReuseFix);
    }

    /** 在 budgetMs 毫秒内尽量多执行几个操作 */
    public void runFor(long startNanos, long budgetMs) {
        // Completed, bound and failed tasks do nothing, so calling runFor repeatedly after the end
        // is harmless.
        if (status >= 2 || status < 0) {
            return;
        }
        status = 1;
        // The budget is in milliseconds and the start in nanoseconds; for example, budgetMs 4
        // gives a deadline 4,000,000 ns after startNanos.
        long deadline = startNanos + budgetMs * 1000000L;
        // Checking status == 1 stops the loop as soon as an operation fails, because onError sets
        // status to -1 inside execute.
        while (next < operations.size() && status == 1) {
            // The operation runs before the clock is checked, so each call makes progress even
            // when the budget is already used up or is zero.
            operations.get(next++).execute();
            if (System.nanoTime() >= deadline) {
                break;
            }
        }
        // Completes only when the cursor has reached the end and no error happened on the way.
        if (next >= operations.size() && status == 1) {
            complete();
        }
    }

    /** 一次执行完剩下的操作 */
    public void finish() {
        // Dividing Long.MAX_VALUE by 2,000,000 keeps budgetMs * 1,000,000 near Long.MAX_VALUE / 2,
        // so adding a current nanoTime does not overflow and the deadline is never reached.
        runFor(System.nanoTime(), Long.MAX_VALUE / 2000000L);
    }

    /**
     * Bound (3) counts as finished alongside completed (2) and failed (-1).
     */
    public boolean isFinished() {
        return status >= 2 || status < 0;
    }

    /** 条目在预渲染期间又有新的操作 */
    public void updateOperations(List<UIOperation> ops) {
        if (ops == null || ops.isEmpty()) {
            return;
        }
        // After a failure (-1) or binding (3) the appended operations still join the queue, but
        // runFor will no longer run them.
        operations.addAll(ops);
        // The caller's list is cleared so that the same operations cannot be handed in twice.
        ops.clear();
        if (status == 2) {
            // Reopening a completed task lets the next runFor execute the new operations and call
            // complete again.
            status = 1;
        }
    }

    private void complete() {
        status = 2;
        // The item is flagged even if its root view cannot be resolved; in that case no tags are
        // written.
        item.recycled = true;
        View view = manager.resolveView(item.tag);
        if (view != null) {
            wrapper.item = item;
            // The wrapper, now pointing at this item, and the prerender type are stored as view
            // tags for later lookup.
            view.setTag(R.id.native_item_tag, wrapper);
            view.setTag(R.id.native_item_prerender_type, preRenderType);
        }
    }

    public void onError(Exception e, Object[] args) {
        status = -1;
        // The position is logged with the message so the failing item can be found.
        MSCLogger.error(TAG, e.getMessage(), position, args);
    }

    /**
     * Shared wrapper for every nested task: a RuntimeException becomes an error status when the
     * listener is a PreRenderTask.
     */
    static void run(PrerenderListener listener, Runnable body) {
        try {
            body.run();
        } catch (RuntimeException e) {
            if (listener instanceof PreRenderTask) {
                ((PreRenderTask) listener).onError(e, new Object[0]);
            } else {
                // With a null listener, or any other listener type, the exception is rethrown to
                // the caller of execute.
                throw e;
            }
        }
    }

    /** 把视图改挂到新 tag 上（回收的视图优先） */
    public static final class ChangeTagTask implements UIOperation {
        final NativeViewHierarchyManager manager;
        final int newTag;
        final View oldView;
        final String type;
        final int oldTag;
        final SparseArray<View> detachedItems;
        final PrerenderListener listener;

        public ChangeTagTask(NativeViewHierarchyManager manager, int newTag, View oldView, String type, int oldTag,
                             SparseArray<View> detachedItems, PrerenderListener listener) {
            this.manager = manager;
            this.newTag = newTag;
            this.oldView = oldView;
            this.type = type;
            this.oldTag = oldTag;
            this.detachedItems = detachedItems;
            this.listener = listener;
        }

        @Override
        public void execute() {
            run(listener, () -> {
                View view = oldView;
                // A view that was detached for reuse under oldTag takes priority; removing it from
                // the map keeps it from being attached twice.
                if (detachedItems != null && detachedItems.get(oldTag) != null) {
                    view = detachedItems.get(oldTag);
                    detachedItems.remove(oldTag);
                } else if (manager.resolveView(oldTag) == oldView) {
                    manager.detachView(oldTag);
                }
                // The chosen view is registered again under the new tag with the given view type.
                manager.attachView(newTag, view, type);
            });
        }
    }

    public static final class UpdatePropsTask implements UIOperation {
        final NativeViewHierarchyManager manager;
        final int tag;
        final String type;
        final ListEventData props;
        final PrerenderListener listener;

        public UpdatePropsTask(NativeViewHierarchyManager manager, int tag, String type, ListEventData props, PrerenderListener listener) {
            this.manager = manager;
            this.tag = tag;
            this.type = type;
            this.props = props;
            this.listener = listener;
        }

        @Override
        public void execute() {
            run(listener, () -> manager.updateProperties(tag, type, props));
        }
    }

    public static final class UpdateExtraTask implements UIOperation {
        final NativeViewHierarchyManager manager;
        final int tag;
        final Object extra;
        final PrerenderListener listener;

        public UpdateExtraTask(NativeViewHierarchyManager manager, int tag, Object extra, PrerenderListener listener) {
            this.manager = manager;
            this.tag = tag;
            this.extra = extra;
            this.listener = listener;
        }

        @Override
        public void execute() {
            run(listener, () -> manager.updateViewExtraData(tag, extra));
        }
    }

    public static final class UpdateLayoutTask implements UIOperation {
        final NativeViewHierarchyManager manager;
        final int x;
        final int tag;
        final int y;
        final int width;
        final int height;
        final String type;
        final PrerenderListener listener;

        public UpdateLayoutTask(NativeViewHierarchyManager manager, int x, int tag, int y, int width, int height, int direction,
                                String type, PrerenderListener listener) {
            this.manager = manager;
            this.x = x;
            this.tag = tag;
            this.y = y;
            this.width = width;
            this.height = height;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void execute() {
            run(listener, () -> manager.updateViewBounds(tag, x, y, width, height, type));
        }
    }

    public static final class ManageChildrenTask implements UIOperation {
        final NativeViewHierarchyManager manager;
        final int tag;
        final ViewLayoutHandle[] viewsToAdd;
        final PrerenderListener listener;

        public ManageChildrenTask(ReactContext context, NativeViewHierarchyManager manager, int tag, ViewLayoutHandle[] viewsToAdd,
                                  PrerenderListener listener) {
            this.manager = manager;
            this.tag = tag;
            this.viewsToAdd = viewsToAdd;
            this.listener = listener;
        }

        @Override
        public void execute() {
            // Only additions are passed; the other arguments to manageChildren are null.
            run(listener, () -> manager.manageChildren(tag, null, viewsToAdd, null));
        }
    }

    public static final class RemoveChildrenTask implements UIOperation {
        final NativeViewHierarchyManager manager;
        final int tag;
        final int[] indices;
        final PrerenderListener listener;

        public RemoveChildrenTask(ReactContext context, NativeViewHierarchyManager manager, int tag, ViewGroup view, String type,
                                  int[] indices, PrerenderListener listener) {
            this.manager = manager;
            this.tag = tag;
            this.indices = indices;
            this.listener = listener;
        }

        @Override
        public void execute() {
            // Only removal indices are passed, with no views to add.
            run(listener, () -> manager.manageChildren(tag, indices, null, null));
        }
    }

    /** 视图回到复用池前取消登记 */
    public static final class RecycleViewTask implements UIOperation {
        final int tag;
        final NativeViewHierarchyManager manager;
        final View view;
        final PrerenderListener listener;

        public RecycleViewTask(int tag, NativeViewHierarchyManager manager, View view, PrerenderListener listener) {
            this.tag = tag;
            this.manager = manager;
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void execute() {
            run(listener, () -> {
                // The tag is unregistered only if it still resolves to this view; if it was
                // reassigned, it is left alone.
                if (manager.resolveView(tag) == view) {
                    manager.detachView(tag);
                }
            });
        }
    }

    public static final class CreateViewTask implements UIOperation {
        final ListNode node;
        final NativeViewHierarchyManager manager;
        final PrerenderListener listener;

        public CreateViewTask(ListNode node, NativeViewHierarchyManager manager, PrerenderListener listener) {
            this.node = node;
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void execute() {
            // A fresh property map is wrapped from node.props on each execute, then the view is
            // created under the node's root tag, tag and type.
            run(listener, () -> manager.createView(node.rootTag, node.tag, node.type, new ListEventData(new MSCWritableMap(node.props))));
        }
    }

    public static final class ReuseViewTask implements UIOperation {
        final NativeViewHierarchyManager manager;
        final int tag;
        final View view;
        final String type;
        final PrerenderListener listener;

        public ReuseViewTask(NativeViewHierarchyManager manager, int tag, View view, String type, PrerenderListener listener) {
            this.manager = manager;
            this.tag = tag;
            this.view = view;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void execute() {
            // Registers an existing view under tag without creating a new one.
            run(listener, () -> manager.attachView(tag, view, type));
        }
    }
}
