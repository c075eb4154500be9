/*
 * Keeps native list-item views in step with a shadow tree of ListNode objects. applyOperationQueue
 * replays buffered UI operations into a tag-to-node map plus a root node. createView and
 * renderView build every view of a tree. diffViews and diffNodes walk an old tree against a new
 * one, moving old views onto new tags, updating props, extra data and bounds, and adding or
 * removing children. Each step either runs at once on the NativeViewHierarchyManager or, when
 * prerender is set, is appended as a PreRenderTask to uiOperations for later execution. Views
 * removed by a diff go into reusableViewsByType and are taken back out by reuseOrCreateView, while
 * detachItemViews and removeDetachedItems park and return whole detached item trees keyed by their
 * root view.
 */
package com.meituan.msc.mmpviews.scroll.custom.reuse;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.node.ListNode;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderTask;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PrerenderListener;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.reporter.ReportUtils;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIViewOperationQueue.CreateViewOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.ObjectUpdateOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.UpdateLayoutOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.ViewOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.ViewPropertyOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.ViewBoundsOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.WxsCacheOperation;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.ViewLayoutHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理自定义复用的入口
 */
public final class CustomReuseManager {
  // diffProps时最近一次比较的旧值与新值
  public static Object lastOldPropValue;
  /**
   * Both fields are static, so every instance shares them; diffViewNode overwrites them for each
   * prop key it compares, so they only ever hold the values of the most recent key.
   */
  public static Object lastNewPropValue;

  /**
   * Used to reach the runtime delegate for config flags and error reports, and passed to the
   * child-management tasks queued in prerender mode.
   */
  public ReactContext reactContext;

  /**
   * Reads three switches once per instance: enableDiffProps from the page config, disableReuseFix
   * from the runtime delegate, and skipImageReuse from page id, app id and path; skipImageReuse
   * keeps its default false when the delegate is null.
   */
  public CustomReuseManager(ReactContext reactContext) {
    this.reactContext = reactContext;
    enableDiffProps = MSCRenderPageConfig.isDiffPropsEnabled(reactContext.getRuntimeDelegate().getPageId());
    disableReuseFix = reactContext.getRuntimeDelegate().disableCustomReuseFix();
    if (reactContext.getRuntimeDelegate() != null) {
      skipImageReuse = MSCRenderPageConfig.isSkipImageReuseEnabled(reactContext.getRuntimeDelegate().getPageId(),
          reactContext.getRuntimeDelegate().getAppId(),
          reactContext.getRuntimeDelegate().getPagePath());
    }
  }

  /**
   * 是否对props做diff，只更新新增或变化的属性
   */
  public boolean enableDiffProps;
  /*
   * 列表滚动时被回收的item的View，key为item的根View
   */
  public HashMap<View, SparseArray<View>> detachedItemViews = new HashMap<>();

  /**
   * Creates the whole subtree under listNode, then returns whatever view the manager has
   * registered for the root tag; throws if either argument is null.
   */
  public final View createView(ListNode listNode, NativeViewHierarchyManager nativeViewHierarchyManager,
                               boolean prerender, ArrayList<UIOperation> uiOperations, PrerenderListener listener) {
    if (listNode != null && nativeViewHierarchyManager != null) {
      createSubtreeViews(listNode, nativeViewHierarchyManager, prerender, uiOperations, listener);
      return nativeViewHierarchyManager.resolveView(listNode.tag);
    }
    throw new RuntimeException("listNode or nativeViewHierarchyManager is null ");
  }

  /**
   * One entry in the per-type pool that recycleNodeViews fills and reuseOrCreateView drains.
   */
  final public static class ReusableView {

    public View view;

    public ReusableView(View view, String type) {
      this.view = view;
    }
  }

  /**
   * Raw map from node type string to a List of ReusableView; lists are created lazily by
   * getReusableViewOrCreate and consumed from the front by reuseOrCreateView.
   */
  public HashMap reusableViewsByType = new HashMap<>();

  /**
   * Pairs an old child with the new child at the same index when both have the same type, so
   * diffViewNode can recurse into them after removals are done.
   */
  final public static class NodePair {

    public ListNode oldNode;

    public ListNode newNode;

    public NodePair(ListNode oldNode, ListNode newNode) {
      this.oldNode = oldNode;
      this.newNode = newNode;
    }
  }

  /**
   * Only nodes of type MSCScrollView are touched. Each key listed in SCROLL_KEYS that props holds
   * is copied into this tag's entry in scrollPropsMap and then dropped from props, so it is never
   * applied as a plain view prop. Example: a props object holding one plain key and one
   * SCROLL_KEYS key leaves the plain key in props and moves the other into the map.
   */
  public final void extractScrollProps(ListNode listNode, JSONObject props, Map<Integer, JSONObject> scrollPropsMap) {
    if ("MSCScrollView".equals(listNode.type)) {
      JSONObject scrollProps = scrollPropsMap.get(listNode.tag);
      // The per-tag object is created the first time, so later operations for the same tag add to
      // it rather than replace it.
      if (scrollProps == null) {
        scrollProps = new JSONObject();
        scrollPropsMap.put(listNode.tag, scrollProps);
      }
      for (String key : MSCCustomScrollController.SCROLL_KEYS) {
        if (props.has(key)) {
          try {
            scrollProps.put(key, props.opt(key));
          } catch (JSONException jsonException) {
            throw new RuntimeException(jsonException);
          }
          // The loop walks SCROLL_KEYS, not props, so removing from props here does not disturb
          // the iteration.
          props.remove(key);
        }
      }
    }
  }

  /**
   * Detaches every view of one scrolled-out item and parks them under the item's root view for
   * removeDetachedItems to hand back.
   */
  public final void detachItemViews(final int scrollId,
                                    CustomScrollView.ItemWrapper child,
                                    NativeViewHierarchyManager nativeViewHierarchyManager) {
    int itemRootViewTag = child.item.reuseHolder.shadowNode.tag;
    View itemRootView = nativeViewHierarchyManager.resolveView(itemRootViewTag);
    // No root view means nothing to detach, so the error is reported and nothing is stored.
    if (itemRootView == null) {
      reportError("detachItemTagsToViews 回收的itemRootView为空, tag:", itemRootViewTag);
      return;
    }
    // A repeat detach is only reported; the code goes on and the put below replaces the earlier
    // entry.
    if (detachedItemViews.containsKey(itemRootView)) {
      reportError("detachItemTagsToViews 重复回收, tag:", itemRootViewTag);
    }
    SparseArray<View> detachedItems = new SparseArray<>();
    recycleViewTree(child.item.reuseHolder.shadowNode, nativeViewHierarchyManager, detachedItems);
    detachedItemViews.put(itemRootView, detachedItems);
  }

  /**
   * 获取回收的View
   *
   * @return 以viewTag为key的回收View
   */
  public final SparseArray<View> removeDetachedItems(int parentViewTag,
                                                     View itemRootView) {
    // Hands back the parked views and removes them from the map in one step, so a second call for
    // the same root view returns null.
    if (itemRootView == null) {
      return null;
    }

    if (detachedItemViews.containsKey(itemRootView)) {
      return detachedItemViews.remove(itemRootView);
    }
    return null;
  }

  /**
   * 对Tree的View做回收
   *
   * @param detachedItems 回收到这个SparseArray中
   */
  public final void recycleViewTree(ListNode listNode, NativeViewHierarchyManager nativeViewHierarchyManager,
                                    SparseArray<View> detachedItems) {
    // Post-order walk: children are detached before their parent. Only tags that still resolve to
    // a view are detached, and each is stored under its tag in detachedItems.
    if (listNode == null) {
      return;
    }
    if (listNode.children != null && listNode.children.size() > 0) {
      for (int i = 0; i < listNode.children.size(); i++) {
        recycleViewTree(listNode.children.get(i), nativeViewHierarchyManager, detachedItems);
      }
    }

    View child = nativeViewHierarchyManager.resolveView(listNode.tag);
    if (child != null) {
      View detachedItem = detachedItems.get(listNode.tag);
      // If the tag is already in detachedItems, the first stored view is kept and the duplicate is
      // only reported, so no view is lost by being overwritten.
      if (detachedItem == null) {
        detachedItems.put(listNode.tag, nativeViewHierarchyManager.detachView(listNode.tag));
      } else {
        reportError("detachViewRecursion tag重复卸载!:", listNode.tag, "oldView:", detachedItem.hashCode(),
            ",新view:", child.hashCode());
      }
    }
  }

  /**
   * 收集节点树中各节点tag对应的View
   */
  public final Map<Integer, View> collectNodeViews(NativeViewHierarchyManager manager,
                                                   ListNode rootNode) {
    // Builds a fresh tag-to-view snapshot of the tree; diffViewNode relies on such a snapshot
    // because registrations in the manager change while a diff runs.
    HashMap<Integer, View> cache = new HashMap<Integer, View>();
    collectViews(manager, rootNode, cache);
    return cache;
  }

  public final void collectViews(NativeViewHierarchyManager manager,
                                 ListNode rootNode,
                                 Map<Integer, View> cache) {
    // A missing view is reported but still stored as a null value under its tag, and the walk
    // continues into the children.
    View view = manager.resolveView(rootNode.tag);
    if (manager.resolveView(rootNode.tag) == null) {
      reportError("traverseNode error");
    }
    cache.put(rootNode.tag, view);
    if (rootNode.children == null || rootNode.children.size() <= 0) {
      return;
    }
    for (int i = 0; i < rootNode.children.size(); i++) {
      collectViews(manager, rootNode.children.get(i), cache);
    }
  }

  /**
   * 渲染整个节点树的View
   */
  public final View renderView(ListNode listNode,
                               NativeViewHierarchyManager nativeViewHierarchyManager) {
    // Direct mode: no operation list and no listener, so everything is created immediately.
    return createView(listNode, nativeViewHierarchyManager, false, null, null);
  }

  /**
   * 对比新旧节点树并直接更新View
   *
   * @param scrollItemsMap 旧节点tag对应的View
   */
  public final void diffNodes(ViewReuseCache currNodeCache,
                              ViewReuseCache newRenderNode,
                              NativeViewHierarchyManager nativeViewHierarchyManager,
                              Map<Integer, View> scrollItemsMap,
                              int scrollId,
                              int itemRootViewTag,
                              boolean disableScrollItemKeys) {

    // Direct-mode diff: prerender is false and no detached items or listener are passed, so only
    // the move-and-attach branch of diffViewNode is used.
    this.diffViews(currNodeCache, newRenderNode, nativeViewHierarchyManager, scrollItemsMap, scrollId, itemRootViewTag,
        false, null, null, null, disableScrollItemKeys);
  }

  /**
   * 对比新旧节点树，prerender时生成对应的UI操作，否则直接更新View
   */
  public final void diffViews(ViewReuseCache currNodeCache,
                              ViewReuseCache newRenderNode,
                              NativeViewHierarchyManager nativeViewHierarchyManager,
                              Map<Integer, View> scrollItemsMap,
                              int scrollTag,
                              int rootViewTag,
                              boolean prerender,
                              ArrayList<UIOperation> uiOperations,
                              SparseArray<View> detachedItems,
                              PrerenderListener listener,
                              boolean disableScrollItemKeys) {
    // Both caches supply their root ListNode; newRenderNode.cache is also used below to look up
    // node types by tag.
    ListNode currNode = currNodeCache.shadowNode;
    ListNode newNode = newRenderNode.shadowNode;
    // Collects every tag diffViewNode bound to a moved, reused or newly created view in direct
    // mode, for the re-attach pass below.
    Map<Integer, View> reusedViews = new HashMap<>();
    diffViewNode(nativeViewHierarchyManager, currNode, newNode, scrollItemsMap, reusedViews, scrollTag,
        rootViewTag, prerender, uiOperations, detachedItems, listener, disableScrollItemKeys);
    // With the switch on, the re-attach pass is skipped and the diff result stands as it is.
    if (disableReuseFix) {
      return;
    }
    // After the full diff, any recorded tag that no longer resolves to a view is bound again to
    // the view recorded for it, using the type from the new tree; tags absent from the new cache
    // are logged and skipped.
    for (Map.Entry<Integer, View> entry : reusedViews.entrySet()) {
      int tag = entry.getKey();
      ListNode toBeReuseNode = newRenderNode.cache.get(tag);
      if (toBeReuseNode == null) {
        MSCLogger.error("ListNodeManager", "listNode null");
        continue;
      }
      // Tags that still resolve are left alone, so only registrations lost during the diff are
      // restored.
      if (nativeViewHierarchyManager.resolveView(entry.getKey()) == null) {
        nativeViewHierarchyManager.attachView(entry.getKey(), entry.getValue(), toBeReuseNode.type);
      }
    }
  }

  /**
   * Reconciles one old node with one new node of the same type, then recurses. The old view is
   * rebound to the new tag, props, extra data and bounds are updated only where they changed, and
   * children are matched by position. Removed children go to the reuse pool before added children
   * are created, so adds can reuse them.
   */
  public final void diffViewNode(NativeViewHierarchyManager nativeViewHierarchyManager,
                                 ListNode oldNode,
                                 ListNode newNode,
                                 Map<Integer, View> scrollItemsMap,
                                 Map<Integer, View> reusedViews,
                                 int scrollViewTag,
                                 int itemRootViewTag,
                                 boolean prerender,
                                 ArrayList<UIOperation> uiOperations,
                                 SparseArray<View> detachedItems,
                                 PrerenderListener listener,
                                 boolean disableScrollItemKeys) {
    // A null on either side ends this branch without touching any view.
    if (oldNode == null || newNode == null) {
      return;
    }

    // The old view is read from the snapshot, not from the manager, since earlier steps of this
    // diff may already have moved or dropped the old tag's registration.
    View oldView = scrollItemsMap.get(oldNode.tag);
    // Without the old view the whole subtree is skipped; in prerender mode the listener, which
    // must then be a PreRenderTask, gets the error with the old tag.
    if (oldView == null) {
      reportError("diffViewNodeInner error", oldNode.tag);
      if (prerender) {
        ((PreRenderTask) listener).onError(new Exception("diffViewNodeInner error"),
            new Object[]{oldNode.tag});
      }
      return;
    }

    // The old view is rebound to the new tag in one of three ways: queued as a ChangeTagTask in
    // prerender mode; taken from detachedItems when that item was parked by detachItemViews; or
    // detached from the old tag and attached to the new one.
    if (prerender) {
      uiOperations.add(new PreRenderTask.ChangeTagTask(nativeViewHierarchyManager, newNode.tag,
          oldView,
          oldNode.type,
          oldNode.tag,
          detachedItems, listener));
    } else if (detachedItems != null && detachedItems.get(oldNode.tag) != null) { // 从detachedItems中取出真正的view
      // The parked view, not the snapshot view, is attached; afterwards the snapshot view's id is
      // checked against the new tag and a mismatch is reported.
      View realOldView = detachedItems.get(oldNode.tag);
      nativeViewHierarchyManager.attachView(newNode.tag, realOldView, oldNode.type);
      if (oldView.getId() != newNode.tag) {
        reportError("changeTag 失败, viewId:", oldView.getId(), "tag:", newNode.tag);
      }
      // The entry is consumed, so a later lookup of the same old tag in detachedItems finds
      // nothing.
      detachedItems.remove(oldNode.tag);
    } else {
      // the old view is moved from its old tag to the new one
      if (nativeViewHierarchyManager.resolveView(oldNode.tag) == oldView) {
        nativeViewHierarchyManager.detachView(oldNode.tag);
      }
      nativeViewHierarchyManager.attachView(newNode.tag, oldView, oldNode.type);
      // Only this branch records the view for the re-attach pass in diffViews.
      reusedViews.put(newNode.tag, oldView);
    }

    JSONObject newProps = newNode.props;
    if (newProps != null) {
      // In diff mode only keys that are new or changed are sent; keys that disappeared from the
      // new props are not sent. Example: old {a:1,b:2} and new {a:1,b:3,c:4} send {b:3,c:4}.
      if (enableDiffProps) {
        JSONObject oldProps = oldNode.props;
        // diffProps：只保留新增或变化的属性
        if (oldProps != null) {
          JSONObject diffProps = new JSONObject();
          try {
            Iterator<String> keys = newProps.keys();
            while (keys.hasNext()) {
              String key = keys.next();
              lastOldPropValue = oldProps.opt(key);
              Object newValue = lastNewPropValue = newProps.opt(key);
              // opt returns null for a missing key, so a key absent from the old props is always
              // sent, even when it is a scroll key.
              if (lastOldPropValue == null) {
                diffProps.put(key, newValue);
                continue;
              }
              // With disableScrollItemKeys set, scroll keys that already existed in the old props
              // are never resent, even if their value changed.
              if (disableScrollItemKeys && MSCCustomScrollController.SCROLL_KEYS.contains(key)) {
                continue;
              }
              Object oldValue = lastOldPropValue;
              Object currentValue = lastNewPropValue;
              // Reference check first, then equals; values of different classes count as changed,
              // e.g. Integer 1 against Double 1.0.
              if (oldValue != currentValue && !oldValue.equals(currentValue)) {
                diffProps.put(key, lastNewPropValue);
              }
            }
          } catch (JSONException e) {
            // A JSONException is only printed; the keys already copied into diffProps are still
            // applied.
            e.printStackTrace();
          }
          // Without old props the full new props are sent.
          newProps = diffProps;
        }

        if (prerender) {
          uiOperations.add(new PreRenderTask.UpdatePropsTask(nativeViewHierarchyManager, newNode.tag, newNode.type,
              new ListEventData(new MSCReadableMap(newProps)), listener));
        } else {
          nativeViewHierarchyManager.updateProperties(newNode.tag, newNode.type,
              new ListEventData(new MSCReadableMap(newProps)));
        }
      } else {
        // Diff mode off: the full new props are applied every time.
        if (prerender) {
          uiOperations.add(new PreRenderTask.UpdatePropsTask(nativeViewHierarchyManager, newNode.tag, newNode.type,
              new ListEventData(new MSCReadableMap(newNode.props)), listener));
        } else {
          nativeViewHierarchyManager.updateProperties(newNode.tag, newNode.type,
              new ListEventData(new MSCReadableMap(newNode.props)));
        }
      }
    }

    Object oldExtra = oldNode.extra;
    Object newExtra = newNode.extra;
    // Extra data is compared by reference and only a non-null new value is applied, so a null new
    // extra never clears the old one.
    if (oldExtra != newExtra && newExtra != null) {
      if (prerender) {
        uiOperations.add(new PreRenderTask.UpdateExtraTask(nativeViewHierarchyManager, newNode.tag, newExtra, listener));
      } else {
        nativeViewHierarchyManager.updateViewExtraData(newNode.tag, newExtra);
      }
    }

    // Only x, y, width, height and direction are compared here.
    if (oldNode.x != newNode.x || oldNode.y != newNode.y || oldNode.width != newNode.width || oldNode.height != newNode.height || oldNode.direction != newNode.direction) {
      // The prerender task carries direction, while the direct updateViewBounds call receives only
      // position, size and type.
      if (prerender) {
        uiOperations.add(new PreRenderTask.UpdateLayoutTask(nativeViewHierarchyManager, newNode.x, newNode.tag, newNode.y,
            newNode.width, newNode.height, newNode.direction, newNode.type, listener));
      } else {
        nativeViewHierarchyManager.updateViewBounds(newNode.tag, newNode.x, newNode.y, newNode.width, newNode.height,
            newNode.type);
      }
    }
    // Children are reconciled in four cases: both leaves (nothing to do), old leaf (create all),
    // new leaf (remove all), or both with children (match by index).
    if (isLeafNode(oldNode) && isLeafNode(newNode)) {
      return;
    } else if (isLeafNode(oldNode)) {
      // Every new child is reused from the pool or created, then all of them are attached in one
      // manageChildren call at their own indices.
      if (newNode.children != null && newNode.children.size() > 0) {
        ArrayList<ViewLayoutHandle> addIndices = new ArrayList<>();
        for (int i = 0; i < newNode.children.size(); i++) {
          ListNode child = newNode.children.get(i);
          reuseOrCreateView(child, nativeViewHierarchyManager, reusedViews, prerender, uiOperations,
              listener);
          ViewLayoutHandle addHandle = new ViewLayoutHandle(newNode.children.get(i).tag, i);
          addIndices.add(addHandle);
        }
        if (prerender) {
          uiOperations.add(
              new PreRenderTask.ManageChildrenTask(reactContext, nativeViewHierarchyManager, newNode.tag,
                  addIndices.toArray(new ViewLayoutHandle[addIndices.size()]), listener));
        } else {
          nativeViewHierarchyManager.manageChildren(newNode.tag, null,
              addIndices.toArray(new ViewLayoutHandle[addIndices.size()]), null);
        }
      }
    } else if (isLeafNode(newNode)) {
      // Removes every old child by index 0..n-1 from the view in a single call.
      int[] removeIndices = new int[oldNode.children.size()];
      for (int i = 0; i < oldNode.children.size(); i++) {
        removeIndices[i] = i;
      }
      if (prerender) {
        uiOperations.add(new PreRenderTask.RemoveChildrenTask(reactContext, nativeViewHierarchyManager, newNode.tag, (ViewGroup) oldView,
            newNode.type, removeIndices, listener));
      } else {
        nativeViewHierarchyManager.manageChildren(newNode.tag, removeIndices, null, null);
      }

      // Each removed child subtree is recycled after it has been taken out of its parent, so its
      // views enter the pool already detached.
      for (int removeIndex : removeIndices) {
        recycleNodeViews(nativeViewHierarchyManager, oldNode.children.get(removeIndex), scrollItemsMap, prerender,
            uiOperations, listener);
      }
    } else {
      // Position-based matching without keys. Example: old [View, Text, Image] and new [View,
      // Image] pair index 0, remove old 1 and add new 1 for the type mismatch, and remove the
      // leftover old 2, giving removes [1,2] and adds [1].
      int oldIndex = 0;
      int newIndex = 0;
      ArrayList<Integer> removeIndices = new ArrayList<>();
      ArrayList<NodePair> updatePairs = new ArrayList<>();
      ArrayList<Integer> addIndices = new ArrayList<>();
      ArrayList<ViewLayoutHandle> addHandleLayouts = new ArrayList<>();
      for (; oldIndex < oldNode.children.size() && newIndex < newNode.children.size(); oldIndex++, newIndex++) {
        ListNode oldChild = oldNode.children.get(oldIndex);
        ListNode newChild = newNode.children.get(newIndex);
        if (TextUtils.equals(oldChild.type, newChild.type)) {
          updatePairs.add(new NodePair(oldChild, newChild));
        } else {
          removeIndices.add(oldIndex);
          addIndices.add(newIndex);
        }
      }
      // Old children past the end of the new list are all removed.
      for (; oldIndex < oldNode.children.size(); oldIndex++) {
        removeIndices.add(oldIndex);
      }
      int[] removeIndicesArr = new int[removeIndices.size()];
      for (int i = 0; i < removeIndices.size(); i++) {
        removeIndicesArr[i] = removeIndices.get(i);
      }
      // All removals happen in one call, before the paired children are diffed and before any
      // additions.
      if (prerender) {
        uiOperations.add(new PreRenderTask.RemoveChildrenTask(reactContext, nativeViewHierarchyManager, newNode.tag, (ViewGroup) oldView,
            newNode.type, removeIndicesArr, listener));
      } else {
        nativeViewHierarchyManager.manageChildren(newNode.tag, removeIndicesArr, null, null);
      }
      // Recycling the removed subtrees fills the pool before the additions below, so an added
      // child can take a view removed in this same step.
      for (int index : removeIndices) {
        recycleNodeViews(nativeViewHierarchyManager, oldNode.children.get(index), scrollItemsMap, prerender, uiOperations, listener);
      }
      // Paired children are diffed recursively before additions, with this node's tag passed down
      // as the item root tag.
      for (NodePair pair : updatePairs) {
        diffViewNode(nativeViewHierarchyManager, pair.oldNode, pair.newNode, scrollItemsMap, reusedViews, scrollViewTag,
            newNode.tag, prerender, uiOperations, detachedItems, listener, disableScrollItemKeys);
      }
      // New children past the end of the old list are appended to the add list.
      for (; newIndex < newNode.children.size(); newIndex++) {
        addIndices.add(newIndex);
      }
      // Mismatch indices come first in ascending order, then the tail indices, so the handles stay
      // in ascending index order.
      for (int addIndex : addIndices) {
        ListNode addNode = newNode.children.get(addIndex);
        reuseOrCreateView(addNode, nativeViewHierarchyManager, reusedViews, prerender, uiOperations, listener);
        ViewLayoutHandle addHandle = new ViewLayoutHandle(addNode.tag, addIndex);
        addHandleLayouts.add(addHandle);
      }
      // The add call is issued even when there is nothing to add, with an empty handle array.
      if (prerender) {
        uiOperations.add(
            new PreRenderTask.ManageChildrenTask(reactContext, nativeViewHierarchyManager, newNode.tag,
                addHandleLayouts.toArray(new ViewLayoutHandle[addHandleLayouts.size()]), listener));
      } else {
        nativeViewHierarchyManager.manageChildren(newNode.tag, null,
            addHandleLayouts.toArray(new ViewLayoutHandle[addHandleLayouts.size()]), null);
      }
    }
  }

  /**
   * Depth-first teardown of an old subtree. Each node first has all of its children removed from
   * its view, then the children are recycled, then the node itself. In prerender mode a
   * RecycleViewTask is queued per node; otherwise the tag is dropped and the view is pooled by
   * type.
   */
  public final void recycleNodeViews(NativeViewHierarchyManager nativeViewHierarchyManager,
                                     ListNode node,
                                     Map<Integer, View> scrollItemsMap,
                                     boolean prerender,
                                     List<UIOperation> uiOperations,
                                     PrerenderListener listener) {
    if (node.children != null && node.children.size() > 0) {
      int[] removeIndices = new int[node.children.size()];
      for (int i = 0; i < node.children.size(); i++) {
        removeIndices[i] = i;
      }
      if (prerender) {
        // In prerender mode the parent view comes from the snapshot map, which must hold a
        // ViewGroup for any node with children.
        uiOperations.add(new PreRenderTask.RemoveChildrenTask(reactContext, nativeViewHierarchyManager, node.tag,
            (ViewGroup) scrollItemsMap.get(node.tag),
            node.type, removeIndices, listener));
      } else {
        nativeViewHierarchyManager.manageChildren(node.tag, removeIndices, null, null);
      }
      for (int i = 0; i < node.children.size(); i++) {
        recycleNodeViews(nativeViewHierarchyManager, node.children.get(i), scrollItemsMap, prerender, uiOperations,
            listener);
      }
    }
    if (prerender) {
      uiOperations
          .add(new PreRenderTask.RecycleViewTask(node.tag, nativeViewHierarchyManager, scrollItemsMap.get(node.tag), listener));
    } else {
      // The type's list is created even when an image view is then left out of the pool below.
      List<ReusableView> reusedViews = getReusableViewOrCreate(node);
      View nodeView = scrollItemsMap.get(node.tag);
      // The tag is dropped only when it still resolves to the snapshot view, so a view already
      // rebound to this tag elsewhere is not dropped.
      if (nodeView == nativeViewHierarchyManager.resolveView(node.tag)) {
        nativeViewHierarchyManager.dropView(node.tag);
      }
      // With skipImageReuse on, MSCImage views are never pooled, so new images are always created
      // fresh.
      if (skipImageReuse) {
        if (!TextUtils.equals(node.type, "MSCImage")) {
          reusedViews.add(new ReusableView(nodeView, node.type));
        }
      } else {
        reusedViews.add(new ReusableView(nodeView, node.type));
      }
    }
  }

  /**
   * Set in the constructor from page config; read only by recycleNodeViews.
   */
  public boolean skipImageReuse = false;

  /**
   * Builds one new subtree, taking a pooled view of the same type when one exists. A pooled view
   * is attached to the new tag and gets the node's full props; otherwise a new view is created
   * with them. Extra data, children and bounds follow for both.
   */
  public final void reuseOrCreateView(ListNode listNode,
                                      NativeViewHierarchyManager nativeViewHierarchyManager,
                                      Map<Integer, View> reusedViews,
                                      boolean prerender,
                                      ArrayList<UIOperation> uiOperations,
                                      PrerenderListener listener) {
    if (listNode == null) {
      return;
    }
    View view = null;
    // The pool map is raw, so the list needs an unchecked cast.
    if (reusableViewsByType.get(listNode.type) != null) {
      List<ReusableView> reusedList = (List<ReusableView>) reusableViewsByType.get(listNode.type);
      if (reusedList != null && reusedList.size() > 0) {
        // Views are taken from the front, so the oldest recycled view of a type is used first.
        ReusableView reusedView = reusedList.remove(0);
        if (reusedView != null) {
          view = reusedView.view;
        }
      }
    }

    // Nothing pooled: a fresh view is created from the node's props, and in direct mode it is
    // recorded for the re-attach pass.
    if (view == null) {
      if (prerender) {
        uiOperations.add(new PreRenderTask.CreateViewTask(listNode, nativeViewHierarchyManager, listener));
      } else {
        nativeViewHierarchyManager.createView(listNode.rootTag, listNode.tag, listNode.type,
            new ListEventData(new MSCWritableMap(listNode.props)));
        reusedViews.put(listNode.tag, nativeViewHierarchyManager.resolveView(listNode.tag));
      }
    } else {
      // A pooled view is bound to the new tag and recorded, then gets the full props, with no diff
      // against whatever it showed before.
      if (prerender) {
        uiOperations.add(new PreRenderTask.ReuseViewTask(nativeViewHierarchyManager, listNode.tag, view,
            listNode.type,
            listener));
      } else {
        nativeViewHierarchyManager.attachView(listNode.tag, view, listNode.type);
        reusedViews.put(listNode.tag, view);
      }
      if (listNode.props != null) {
        if (prerender) {
          uiOperations.add(new PreRenderTask.UpdatePropsTask(nativeViewHierarchyManager, listNode.tag, listNode.type,
              new ListEventData(new MSCReadableMap(listNode.props)), listener));
        } else {
          nativeViewHierarchyManager.updateProperties(listNode.tag, listNode.type,
              new ListEventData(new MSCReadableMap(listNode.props)));
        }
      }
    }

    // Extra data is applied whenever present, since the view is either new or recycled from
    // another node.
    if (listNode.extra != null) {
      if (prerender) {
        uiOperations.add(new PreRenderTask.UpdateExtraTask(nativeViewHierarchyManager, listNode.tag, listNode.extra, listener));
      } else {
        nativeViewHierarchyManager.updateViewExtraData(listNode.tag, listNode.extra);
      }
    }

    // Children are built recursively first and then attached in one call at indices 0..n-1.
    if (listNode.children != null && listNode.children.size() > 0) {
      ArrayList<ViewLayoutHandle> addHandleLayouts = new ArrayList<>();
      for (int i = 0; i < listNode.children.size(); i++) {
        reuseOrCreateView(listNode.children.get(i), nativeViewHierarchyManager, reusedViews, prerender,
            uiOperations, listener);
        ViewLayoutHandle addHandle = new ViewLayoutHandle(listNode.children.get(i).tag, i);
        addHandleLayouts.add(addHandle);
      }
      if (prerender) {
        uiOperations.add(
            new PreRenderTask.ManageChildrenTask(reactContext, nativeViewHierarchyManager, listNode.tag,
                addHandleLayouts.toArray(new ViewLayoutHandle[addHandleLayouts.size()]), listener));
      } else {
        nativeViewHierarchyManager.manageChildren(listNode.tag, null,
            addHandleLayouts.toArray(new ViewLayoutHandle[addHandleLayouts.size()]), null);
      }
    }

    // Bounds are always set last, since the view is either new or carries the bounds of its
    // previous node.
    if (prerender) {
      uiOperations.add(
          new PreRenderTask.UpdateLayoutTask(nativeViewHierarchyManager, listNode.x, listNode.tag, listNode.y,
              listNode.width, listNode.height, listNode.direction, listNode.type, listener));
    } else {
      nativeViewHierarchyManager.updateViewBounds(listNode.tag, listNode.x, listNode.y, listNode.width, listNode.height,
          listNode.type);
    }
  }

  /**
   * Does nothing without a context; otherwise joins the arguments with ReportUtils.buildMessage
   * and reports the result through the runtime delegate.
   */
  public final void reportError(Object... args) {
    if (reactContext == null) {
      return;
    }
    reactContext.getRuntimeDelegate().reportMessage(ReportUtils.buildMessage(args));
  }

  /**
   * Returns the pool list for the node's type, creating and storing an empty one on first use.
   */
  private List<ReusableView> getReusableViewOrCreate(ListNode listNode) {
    List<ReusableView> views = (List<ReusableView>) reusableViewsByType.get(listNode.type);
    if (views == null) {
      views = new ArrayList<>();
      reusableViewsByType.put(listNode.type, views);
    }
    return views;
  }

  /**
   * Set in the constructor from the runtime delegate; when true, diffViews skips its re-attach
   * pass.
   */
  public boolean disableReuseFix = false;

  /**
   * A null child list and an empty one both count as a leaf.
   */
  public final boolean isLeafNode(ListNode currNode) {
    return currNode.children == null || currNode.children.size() == 0;
  }

  /**
   * 创建整个SubTree的View，prerender时生成对应的UI操作
   */
  public final void createSubtreeViews(ListNode listNode,
                                       NativeViewHierarchyManager nativeViewHierarchyManager,
                                       boolean prerender,
                                       ArrayList<UIOperation> uiOperations,
                                       PrerenderListener prerenderListener) {
    // Pre-order build without the pool: create the node's view, apply extra data, build and attach
    // the children, then set bounds; a null node adds nothing.
    if (listNode == null) {
      return;
    }

    if (prerender) {
      uiOperations.add(new PreRenderTask.CreateViewTask(listNode, nativeViewHierarchyManager, prerenderListener));
    } else {
      nativeViewHierarchyManager.createView(listNode.rootTag, listNode.tag, listNode.type,
          new ListEventData(new MSCReadableMap(listNode.props)));
    }

    if (listNode.extra != null) {
      if (prerender) {
        uiOperations
            .add(new PreRenderTask.UpdateExtraTask(nativeViewHierarchyManager, listNode.tag, listNode.extra, prerenderListener));
      } else {
        nativeViewHierarchyManager.updateViewExtraData(listNode.tag, listNode.extra);
      }
    }

    if (listNode.children != null && listNode.children.size() > 0) {
      ArrayList<ViewLayoutHandle> addHandleLayouts = new ArrayList<>();
      for (int i = 0; i < listNode.children.size(); i++) {
        createSubtreeViews(listNode.children.get(i), nativeViewHierarchyManager, prerender, uiOperations,
            prerenderListener);
        ViewLayoutHandle addHandle = new ViewLayoutHandle(listNode.children.get(i).tag, i);
        addHandleLayouts.add(addHandle);
      }
      if (prerender) {
        uiOperations.add(
            new PreRenderTask.ManageChildrenTask(reactContext, nativeViewHierarchyManager, listNode.tag,
                addHandleLayouts.toArray(new ViewLayoutHandle[addHandleLayouts.size()]), prerenderListener));
      } else {
        nativeViewHierarchyManager.manageChildren(listNode.tag, null,
            addHandleLayouts.toArray(new ViewLayoutHandle[addHandleLayouts.size()]), null);
      }
    }

    if (prerender) {
      uiOperations.add(
          new PreRenderTask.UpdateLayoutTask(nativeViewHierarchyManager, listNode.x, listNode.tag, listNode.y,
              listNode.width, listNode.height, listNode.direction, listNode.type, prerenderListener));
    } else {
      nativeViewHierarchyManager.updateViewBounds(listNode.tag, listNode.x, listNode.y, listNode.width, listNode.height,
          listNode.type);
    }
  }

  /**
   * 将缓存的UI操作应用到节点树上，返回更新后的节点缓存
   */
  public final ViewReuseCache applyOperationQueue(ViewReuseCache cache,
                                                  int lastRenderedTreeId,
                                                  List<UIOperation> bufferedOperations,
                                                  Map<Integer, JSONObject> scrollPropsMap) {
    // A null cache starts a new one with an empty tag map; the given cache is otherwise changed in
    // place and returned.
    if (cache == null) {
      cache = new ViewReuseCache();
      cache.cache = new HashMap();
    }
    // Nodes are looked up and changed through this map, so later operations in the list see the
    // effects of earlier ones.
    Map<Integer, ListNode> currentNodeMap = cache.cache;
    for (UIOperation operation : bufferedOperations) {
      // Only view operations change the tree; any other kind is skipped.
      if (!(operation instanceof ViewOperation)) {
        continue;
      }
      // A create operation makes a new node with tag, root tag, type and props (an empty object
      // when none came), after scroll keys are moved out into scrollPropsMap.
      if (operation instanceof CreateViewOperation) {
        ListNode insertItem = new ListNode();
        insertItem.tag = ((CreateViewOperation) operation).viewTag;
        insertItem.rootTag = ((CreateViewOperation) operation).rootTag;
        insertItem.type = ((CreateViewOperation) operation).getName();
        ListEventData createProps = ((CreateViewOperation) operation).getProps();
        JSONObject props = createProps == null ? new JSONObject() : ((MSCReadableMap) createProps.getBackingMap()).getJSONObject();
        if (scrollPropsMap != null) {
          extractScrollProps(insertItem, props, scrollPropsMap);
        }
        insertItem.props = props;
        currentNodeMap.put(insertItem.tag, insertItem);
      } else {
        // Every other operation needs a node created earlier; an unknown tag is logged and the
        // operation skipped.
        ListNode node = currentNodeMap.get(((ViewOperation) operation).viewTag);
        if (node == null) {
          MSCLogger.error("ListNodeManager", "list node can not found !!");
          continue;
        }
        if (operation instanceof ObjectUpdateOperation) {
          node.extra = ((ObjectUpdateOperation) operation).getValue();
        } else if (operation instanceof ViewBoundsOperation) {
          // The operation's left, top, right and bottom are stored as they stand into x, y, width
          // and height.
          node.x = ((ViewBoundsOperation) operation).left;
          node.y = ((ViewBoundsOperation) operation).top;
          node.width = ((ViewBoundsOperation) operation).right;
          node.height = ((ViewBoundsOperation) operation).bottom;
        } else if (operation instanceof ViewPropertyOperation) {
          // Property updates merge: values in the update win and old keys it lacks are kept, e.g.
          // old {a:1,b:2} with update {b:3} gives {b:3,a:1}; the update's object becomes the
          // node's props.
          ViewPropertyOperation viewPropertyOperation = (ViewPropertyOperation) operation;
          JSONObject data = ((MSCReadableMap) viewPropertyOperation.getStyle().getBackingMap()).getJSONObject();
          if (scrollPropsMap != null) {
            extractScrollProps(node, data, scrollPropsMap);
          }
          // 新属性中没有的旧属性保留
          JSONObject props = node.props;
          Iterator<String> keysFromProps = props.keys();
          while (keysFromProps.hasNext()) {
            try {
              String key = keysFromProps.next();
              if (!data.has(key)) {
                data.put(key, props.opt(key));
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          node.props = data;
        } else if (operation instanceof UpdateLayoutOperation) {
          UpdateLayoutOperation updateLayoutOperation = (UpdateLayoutOperation) operation;
          // Positions are child indices to remove, handles are children to insert, and sizes are
          // tags to drop from the map.
          int[] indices = updateLayoutOperation.getPositions();
          ViewLayoutHandle[] addHandles = updateLayoutOperation.getHandles();
          int[] deleteTags = updateLayoutOperation.getSizes();
          if (indices != null && indices.length > 0) {
            int minIndex = node.children.size();
            // Removal runs from the last index backwards and only accepts an index below the last
            // one removed, so earlier positions do not shift. Indices must be ascending: [1,3] on
            // five children removes 3 and then 1, while [3,1] removes 1 and then skips 3.
            for (int i = indices.length - 1; i >= 0; i--) {
              int index = indices[i];
              if (index < 0) {
                MSCLogger.trace("");
              } else if (index >= node.children.size()) {
                MSCLogger.trace("");
              } else if (index >= minIndex) {
                MSCLogger.trace("");
              } else {
                node.children.remove(index);
                minIndex = index;
              }
            }
          }

          if (addHandles != null) {
            // Handles are inserted in array order at their own index, so each index refers to the
            // list as it stands after the previous inserts.
            for (int i = 0; i < addHandles.length; i++) {
              ViewLayoutHandle addHandle = addHandles[i];
              ListNode child = currentNodeMap.get(addHandle.tag);
              if (child == null) {
                MSCLogger.error("ListNodeManager", "Trying to add unknown view tag: " + addHandle.tag);
              } else {
                node.children.add(addHandle.index, child);
              }
            }
          }

          // Dropped tags leave only the map; they are not taken out of any child list here.
          if (deleteTags != null && deleteTags.length > 0) {
            for (int i = 0; i < deleteTags.length; i++) {
              currentNodeMap.remove(deleteTags[i]);
            }
          }
        } else if (operation instanceof WxsCacheOperation) {
          // 无需处理
        } else {
          // Any view operation type not handled above stops the replay with an exception.
          throw new RuntimeException("unsupport Operation " + operation.getClass().getSimpleName());
        }
      }
    }
    // The root node is set only once, from the tag given on the first call; later calls keep the
    // existing root.
    if (cache.shadowNode == null) {
      cache.shadowNode = cache.cache.get(lastRenderedTreeId);
    }
    return cache;
  }
}
