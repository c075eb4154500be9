/*
 * Keeps a page's native views and their ViewManagers in parallel SparseArrays keyed by tag, with
 * each view's id matching its tag so that parents and children can be mapped back to tags.
 * addRootView, attachView and createView register views. The update, bounds, index, visibility and
 * command methods look views up and forward to the manager or the View. manageChildren and the
 * remove and drop methods reshape and unregister the tree, while measure, findTargetTag and the
 * query methods read geometry back. Every public method except getRootViewTag synchronizes on this
 * object, and several also assert that they run on the UI thread.
 */
package com.meituan.msc.uimanager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.page.render.rn.MeasureCallback;
import com.meituan.msc.performance.RenderTraceReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 页面的原生视图树（UI 线程）：按 tag 保存视图及其 ViewManager，执行创建、属性更新、增删子视图、
 * 布局与测量
 */
public class NativeViewHierarchyManager {
    /** 根视图 tag 的计数，跨页面递增（库销毁时归零） */
    public static final AtomicLong nextRootTag = new AtomicLong(0L);

    /**
     * The registry of live views. dropView and findTarget treat a view as registered only when
     * this map returns that very instance for its id.
     */
    private final SparseArray<View> tagsToViews = new SparseArray<>();
    private final SparseArray<ViewManager> tagsToViewManagers = new SparseArray<>();
    /**
     * Tags marked here are roots: dropView does not call onDropViewInstance for them, and reset
     * keeps them.
     */
    private final SparseArray<Boolean> rootTags = new SparseArray<>();
    /**
     * Views hidden by setVisibility, so clearVisibility can show them again. reset empties it.
     */
    private final List<View> hiddenViews = new ArrayList<>();
    /**
     * Component class name to its ViewManager, used by createView, the attachView overload and
     * updateProperties with a class name.
     */
    private final Map<String, ViewManager> viewManagers;
    /** 根视图的子视图操作由它完成 */
    private final ViewManager rootViewManager = new RNRootViewManager();
    public final RenderTraceReporter perfTracker;
    /**
     * Holds the first root tag added, and stays -1 until addRootView runs.
     */
    private int rootViewTag = -1;

    public NativeViewHierarchyManager(Map<String, ViewManager> viewManagers, RenderTraceReporter perfTracker) {
        this.viewManagers = viewManagers;
        this.perfTracker = perfTracker;
    }

    /**
     * Returns null for an unknown tag, while requireView throws NoSuchNativeViewException.
     */
    public synchronized View resolveView(int tag) {
        return tagsToViews.get(tag);
    }

    private View requireView(int tag) {
        View view = tagsToViews.get(tag);
        if (view == null) {
            throw new NoSuchNativeViewException("Trying to resolve view with tag " + tag + " which doesn't exist");
        }
        return view;
    }

    /**
     * Throws rather than returning null, so every command and prop update on a tag with no manager
     * fails here.
     */
    public synchronized ViewManager resolveViewManager(int tag) {
        ViewManager manager = tagsToViewManagers.get(tag);
        if (manager == null) {
            throw new IllegalViewOperationException("ViewManager for tag " + tag + " could not be found");
        }
        return manager;
    }

    /**
     * Throws IllegalViewOperationException for an unknown class name.
     */
    private ViewManager managerForName(String className) {
        ViewManager manager = viewManagers.get(className);
        if (manager == null) {
            throw new IllegalViewOperationException("No ViewManager defined for class " + className);
        }
        return manager;
    }

    /**
     * A root is managed by rootViewManager, so manageChildren on a root works through that
     * manager. Its id is set to the tag so that getId lookups work.
     */
    public synchronized void addRootView(int tag, View view) {
        tagsToViews.put(tag, view);
        rootTags.put(tag, Boolean.TRUE);
        tagsToViewManagers.put(tag, rootViewManager);
        view.setId(tag);
        // Only the first root is remembered, and later roots do not change rootViewTag.
        if (rootViewTag == -1) {
            rootViewTag = tag;
        }
    }

    public int getRootViewTag() {
        return rootViewTag;
    }

    /** 把已有的视图登记到 tag 上 */
    public synchronized void attachView(int tag, View view) {
        tagsToViews.put(tag, view);
        view.setId(tag);
    }

    /**
     * A manager is stored only for a known class name. Otherwise the tag has a view without a
     * manager until updateProperties with a class name supplies one.
     */
    public synchronized void attachView(int tag, View view, String className) {
        attachView(tag, view);
        if (className != null && viewManagers.containsKey(className)) {
            tagsToViewManagers.put(tag, viewManagers.get(className));
        }
    }

    /** 取消登记并返回视图（视图本身保留，可复用） */
    public synchronized View detachView(int tag) {
        // Both entries are removed without calling onDropViewInstance, so the view stays usable
        // and can be attached again. Registrations of its children remain.
        View view = tagsToViews.get(tag);
        tagsToViews.remove(tag);
        tagsToViewManagers.remove(tag);
        return view;
    }

    @SuppressWarnings("unchecked")
    public synchronized void createView(MSCContext context, int rootTag, int tag, String className, ListEventData props) {
        // Throws off the UI thread. managerForName also throws before anything is registered, so a
        // failed create leaves no entry.
        UiThreadUtil.assertOnUiThread();
        ViewManager manager = managerForName(className);
        // the manager has given the view its tag (before its props)
        View view = manager.createView(tag, context, props);
        // The view is registered only after the manager has created it, so an exception from
        // createView registers nothing.
        tagsToViews.put(tag, view);
        tagsToViewManagers.put(tag, manager);
    }

    /** 以根视图的 Context 创建（自渲染列表内的视图） */
    public synchronized void createView(int rootTag, int tag, String className, ListEventData props) {
        // The root must be registered and its context must be an MSCContext, which holds the
        // page's ReactApplicationContext. An unknown root gives a null context and so throws.
        View root = tagsToViews.get(rootTag);
        Context context = root != null ? root.getContext() : null;
        if (!(context instanceof MSCContext)) {
            throw new IllegalViewOperationException("Root view " + rootTag + " has no MSCContext");
        }
        createView((MSCContext) context, rootTag, tag, className, props);
    }

    @SuppressWarnings("unchecked")
    public synchronized void updateProperties(int tag, ListEventData props) {
        UiThreadUtil.assertOnUiThread();
        // The manager lookup runs first, so a tag without a manager throws
        // IllegalViewOperationException even before the view is checked.
        resolveViewManager(tag).updateProperties(requireView(tag), props);
    }

    @SuppressWarnings("unchecked")
    public synchronized void updateProperties(int tag, String className, ListEventData props) {
        // The view must already exist. A missing manager is resolved from className and cached for
        // later updates.
        View view = requireView(tag);
        ViewManager manager = tagsToViewManagers.get(tag);
        if (manager == null) {
            manager = managerForName(className);
            tagsToViewManagers.put(tag, manager);
        }
        manager.updateProperties(view, props);
    }

    /** name 为组件名；视图尚无管理器时按它取得 */
    public synchronized void updateProperty(int tag, String name, ListEventData style) {
        updateProperties(tag, name, style);
    }

    @SuppressWarnings("unchecked")
    public synchronized void updateViewExtraData(int tag, Object extraData) {
        // Both the manager and the view must exist, or this throws.
        resolveViewManager(tag).updateExtraData(requireView(tag), extraData);
    }

    public synchronized void updateObject(int tag, Object value) {
        updateViewExtraData(tag, value);
    }

    /** 以父视图为坐标系设置视图位置 (x, y) 与尺寸 (width, height)，像素 */
    public synchronized void updateViewBounds(int tag, int x, int y, int width, int height, String name) {
        // The view is measured at exactly the given size and then laid out. For example, x 10, y
        // 20, width 100 and height 50 give layout(10, 20, 110, 70).
        UiThreadUtil.assertOnUiThread();
        View view = requireView(tag);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            // The parent's id is its tag, which is used to find its manager.
            ViewManager parentManager = tagsToViewManagers.get(((View) parent).getId());
            // When the parent's manager positions children itself, only the measure is applied
            // here and layout is left to the parent.
            if (parentManager instanceof ChildLayoutPolicy && ((ChildLayoutPolicy) parentManager).needsCustomLayoutForChildren()) {
                return;
            }
        }
        view.layout(x, y, x + width, y + height);
    }

    /**
     * 增删子视图：先按下标（降序）移除 indicesToRemove，再把 viewsToAdd 按下标插入，最后销毁 tagsToDelete
     */
    @SuppressWarnings("unchecked")
    public synchronized void manageChildren(int tag, int[] indicesToRemove, ViewLayoutHandle[] viewsToAdd, int[] tagsToDelete) {
        UiThreadUtil.assertOnUiThread();
        ViewGroup parent = (ViewGroup) requireView(tag);
        ViewManager manager = resolveViewManager(tag);
        // A manager implementing ChildViewManager counts, adds and removes children itself; other
        // parents use the ViewGroup methods directly.
        ChildViewManager<ViewGroup> childManager = manager instanceof ChildViewManager ? (ChildViewManager<ViewGroup>) manager : null;
        if (indicesToRemove != null) {
            // Indices are cloned before sorting so the caller's array is not reordered. Removing
            // from the highest index down keeps lower indices valid: removing {1, 3} from [a, b,
            // c, d] takes d and then b, leaving [a, c].
            int[] sorted = indicesToRemove.clone();
            java.util.Arrays.sort(sorted);
            for (int i = sorted.length - 1; i >= 0; i--) {
                int index = sorted[i];
                int count = childManager != null ? childManager.getChildCount(parent) : parent.getChildCount();
                // An out-of-range index throws, and removals already made stay in place.
                if (index < 0 || index >= count) {
                    throw new IllegalViewOperationException("Trying to remove a view index above child count " + index + " view tag: " + tag);
                }
                if (childManager != null) {
                    childManager.removeViewAt(parent, index);
                } else {
                    parent.removeViewAt(index);
                }
            }
        }
        if (viewsToAdd != null) {
            for (ViewLayoutHandle handle : viewsToAdd) {
                // Each added child must be registered. It is first detached from its current
                // parent, because ViewGroup.addView throws when the child already has a parent.
                View child = requireView(handle.tag);
                if (child.getParent() instanceof ViewGroup) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                int count = childManager != null ? childManager.getChildCount(parent) : parent.getChildCount();
                // The index is clamped to the current child count, so index 5 into a parent with 2
                // children appends at position 2.
                int index = Math.min(handle.index, count);
                if (childManager != null) {
                    childManager.addView(parent, child, index);
                } else {
                    parent.addView(child, index);
                }
            }
        }
        // Deletions run after the adds, and each goes through removeView.
        if (tagsToDelete != null) {
            for (int deleteTag : tagsToDelete) {
                removeView(deleteTag);
            }
        }
    }

    /** 从父视图移除并销毁 */
    public synchronized void removeView(int tag) {
        // An unknown tag is ignored.
        View view = tagsToViews.get(tag);
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dropView(view);
    }

    public synchronized void removeViewByTag(int tag) {
        // Unlike removeView, the view is not detached from its parent before it is dropped.
        View view = tagsToViews.get(tag);
        if (view != null) {
            dropView(view);
        }
    }

    public synchronized void dropView(int tag) {
        removeViewByTag(tag);
    }

    /** 销毁视图及其登记的子视图：通知 ViewManager，并取消登记 */
    @SuppressWarnings("unchecked")
    public synchronized void dropView(View view) {
        // The tag is read from the view's id, which registration set to the tag.
        int tag = view.getId();
        // Roots are not handed to onDropViewInstance.
        if (rootTags.get(tag) == null) {
            ViewManager manager = tagsToViewManagers.get(tag);
            if (manager != null) {
                manager.onDropViewInstance(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked from last to first and are not removed from this view; only
            // their registrations and managers are affected.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // The identity check skips children that are unregistered, or whose id now maps to
                // a different view.
                if (tagsToViews.get(child.getId()) == child) {
                    dropView(child);
                }
            }
        }
        // The entry is removed only while it still points to this view, so a tag that has been
        // taken by another view keeps its registration.
        if (tagsToViews.get(tag) == view) {
            tagsToViews.remove(tag);
            tagsToViewManagers.remove(tag);
        }
    }

    /** 把视图移到父视图中的 index 位置 */
    public synchronized void updateViewIndex(int tag, int index) {
        // Nothing changes when the view has no parent or is already at that index. Otherwise the
        // index is clamped after removal, so index 9 among 4 remaining children appends.
        View view = requireView(tag);
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent.indexOfChild(view) != index) {
                parent.removeView(view);
                parent.addView(view, Math.min(index, parent.getChildCount()));
            }
        }
    }

    /** 显示或隐藏 tag 视图的第 index 个子视图；隐藏的视图由 clearVisibility 恢复 */
    public synchronized void setVisibility(int tag, int index, boolean visible) {
        View view = requireView(tag);
        View target = view;
        // A negative or out-of-range index targets the tag's own view instead of a child.
        if (index >= 0 && view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount()) {
            target = ((ViewGroup) view).getChildAt(index);
        }
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        target.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            hiddenViews.add(target);
        } else {
            hiddenViews.remove(target);
        }
    }

    public synchronized void clearVisibility() {
        // Shows every view hidden by setVisibility and forgets them, whatever their state when
        // hidden.
        for (View view : hiddenViews) {
            view.setVisibility(View.VISIBLE);
        }
        hiddenViews.clear();
    }

    /** 把视图移到父视图中的 position 位置并按 styleName 标记样式 */
    public synchronized void updateViewStyle(int parentTag, int tag, int position, int flags, int mode, int count, String styleName) {
        View view = requireView(tag);
        View parent = tagsToViews.get(parentTag);
        // The view is reordered only when it is a direct child of the registered parentTag and the
        // position is not negative.
        if (parent instanceof ViewGroup && view.getParent() == parent && position >= 0) {
            updateViewIndex(tag, position);
        }
        // The style name is stored as a view tag, and null is stored as "".
        view.setTag(com.sankuai.kga.R.id.wxs_css_is, styleName == null ? "" : styleName);
    }

    @SuppressWarnings("unchecked")
    public synchronized void dispatchIntCommand(int tag, int commandId, ReadableArray args) {
        // Both the manager and the view must exist, or this throws before the command reaches the
        // manager.
        resolveViewManager(tag).receiveCommand(requireView(tag), commandId, args);
    }

    @SuppressWarnings("unchecked")
    public synchronized void dispatchStringCommand(int tag, String command, ReadableArray args) {
        resolveViewManager(tag).receiveCommand(requireView(tag), command, args);
    }

    /** 相对根视图的位置与尺寸（像素）：out = {x, y, width, height} */
    public synchronized void measure(int tag, int[] out) {
        // The window location is taken for the view and for its root, so their difference is the
        // offset within the root.
        View view = requireView(tag);
        View root = rootOf(view);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        int[] rootLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        out[0] = viewLocation[0] - rootLocation[0];
        out[1] = viewLocation[1] - rootLocation[1];
        out[2] = view.getWidth();
        out[3] = view.getHeight();
    }

    /**
     * Walks up until a registered root is found. If there is none, it returns the topmost View
     * ancestor, which may be the view itself.
     */
    private View rootOf(View view) {
        View current = view;
        while (current.getParent() instanceof View) {
            if (rootTags.get(current.getId()) != null) {
                return current;
            }
            current = (View) current.getParent();
        }
        return current;
    }

    /** 窗口坐标中的位置与尺寸（像素） */
    public synchronized void measureInWindow(int tag, int[] out) {
        View view = requireView(tag);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        out[0] = location[0];
        out[1] = location[1];
        out[2] = view.getWidth();
        out[3] = view.getHeight();
    }

    /** (x, y) 为 tag 视图内的坐标（像素）；返回该点处最深的已登记子视图 tag */
    public synchronized int findTargetTag(int tag, float x, float y) {
        // An unknown start tag throws instead of returning a fallback.
        View view = tagsToViews.get(tag);
        if (view == null) {
            throw new IllegalViewOperationException("Could not find view with tag " + tag);
        }
        return findTarget(view, x, y, tag);
    }

    /**
     * Children are checked from last to first, and (x, y) is shifted into each child's
     * coordinates. An unregistered child passes on its nearest registered ancestor's tag. For
     * example, the point (50, 30) with a 20 by 20 child at left 40 and top 20 hits at (10, 10).
     */
    private int findTarget(View view, float x, float y, int fallback) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x - child.getLeft();
                float cy = y - child.getTop();
                // Only visible children whose bounds contain the point are searched; the first
                // such child wins, and its siblings are not searched.
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    int childTag = tagsToViews.get(child.getId()) == child ? child.getId() : fallback;
                    return findTarget(child, cx, cy, childTag);
                }
            }
        }
        return fallback;
    }

    /** 测量 tag 视图并以 {x, y, width, height}（dp）回调 success；视图不存在时回调 error */
    public synchronized void dispatchLayout(int tag, ReadableArray args, MeasureCallback errorCallback, MeasureCallback successCallback) {
        // Filled by measure as x, y, width and height in pixels.
        int[] location = new int[4];
        try {
            measure(tag, location);
        } catch (IllegalViewOperationException e) {
            if (errorCallback != null) {
                errorCallback.invoke(e.getMessage());
            }
            return;
        }
        if (successCallback != null) {
            // Pixels are converted to dp: {20, 40, 200, 100} px at density 2 gives 10, 20, 100 and
            // 50.
            successCallback.invoke(DimensionUtil.toDip(location[0]), DimensionUtil.toDip(location[1]),
                    DimensionUtil.toDip(location[2]), DimensionUtil.toDip(location[3]));
        }
    }

    /** props.tags 中各视图相对根视图的矩形（dp） */
    public synchronized Object[] queryViews(ReadableMap props) {
        // A null props or a missing "tags" key gives an empty array.
        ReadableArray tags = props == null || !props.hasKey("tags") ? null : props.getArray("tags");
        return tags == null ? new Object[0] : selectViews(tags, props);
    }

    /** args 中各 tag 的矩形（dp）；不存在的 tag 为 null */
    public synchronized Object[] selectViews(ReadableArray args, ReadableMap props) {
        if (args == null) {
            // With null args the tags are read from props.tags instead. If those are missing too,
            // the result is empty, because queryViews calls back only with a non-null array.
            return queryViews(props);
        }
        Object[] results = new Object[args.size()];
        int[] location = new int[4];
        for (int i = 0; i < args.size(); i++) {
            int tag = args.getInt(i);
            // An unregistered tag leaves null at its index, so results stay aligned with args.
            if (tagsToViews.get(tag) != null) {
                measure(tag, location);
                results[i] = rect(location);
            }
        }
        return results;
    }

    /** 自渲染列表的视图树中按 args 查询；root 为页面根视图 */
    public synchronized Object[] customQuery(View root, ReadableArray args, ReadableMap props) {
        return selectViews(args, props);
    }

    /**
     * The map holds left, top, width and height in dp, with no right or bottom.
     */
    private static WritableMap rect(int[] location) {
        WritableMap map = Arguments.createMap();
        map.putDouble("left", DimensionUtil.toDip(location[0]));
        map.putDouble("top", DimensionUtil.toDip(location[1]));
        map.putDouble("width", DimensionUtil.toDip(location[2]));
        map.putDouble("height", DimensionUtil.toDip(location[3]));
        return map;
    }

    /** 清除根视图之外的全部视图 */
    public synchronized void reset() {
        // Entries are walked backwards because removeAt shifts the later ones. Each non-root view
        // is detached from its parent and handed to its manager, and roots keep their
        // registration.
        for (int i = tagsToViews.size() - 1; i >= 0; i--) {
            int tag = tagsToViews.keyAt(i);
            if (rootTags.get(tag) == null) {
                View view = tagsToViews.valueAt(i);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ViewManager manager = tagsToViewManagers.get(tag);
                if (manager != null) {
                    manager.onDropViewInstance(view);
                }
                tagsToViews.removeAt(i);
                tagsToViewManagers.remove(tag);
            }
        }
        hiddenViews.clear();
    }
}
