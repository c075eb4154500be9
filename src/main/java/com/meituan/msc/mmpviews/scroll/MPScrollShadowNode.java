/*
 * Keeps a scroll-view's props on the layout tree and, for nested lists, passes nested offsets to
 * the native view. The prop setters store scrollIntoView and scrollTop with changed flags, which
 * other code reads and clears through the is/reset methods. onBindRuntime reads two runtime flags,
 * and onNestedScrollLayout uses them to find marked descendants, read each one's body offset and
 * queue a UI block that gives it to this node's view listener. A "custom" type gets a controller
 * in setType, refreshes its items on every setLayout and unregisters it on detach. While the
 * controller is set, its root node ids stand in for the children.
 */
package com.meituan.msc.mmpviews.scroll;

import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.nested.MSCNestedScrollBodyShadowNode;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollListener;
import com.meituan.msc.mmpviews.shell.ShellContainer;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewCallback;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

/**
 * scroll-view 的 ShadowNode，处理滚动相关属性及嵌套联动的偏移同步
 */
public class MPScrollShadowNode extends MPRefreshShadowNode {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5143294666411607555L);
    }

    /**
     * scroll-view 类型，如 custom、nested
     */
    public String type;

    /**
     * Holds the last non-empty string target. An empty or non-string prop leaves the old value in
     * place.
     */
    public String scrollIntoView;
    /**
     * Set only when the target actually changes, and cleared only by resetScrollIntoViewChanged,
     * so it stays true until the consumer handles it.
     */
    public boolean scrollIntoViewChanged;
    /**
     * In pixels. It is updated only while the realtime offset config is on, so otherwise it keeps
     * its last value, which starts at 0.
     */
    public double scrollIntoViewOffset;
    /**
     * Stored truncated to an int, so 10.9 becomes 10.
     */
    public int scrollTop;
    public boolean scrollTopChanged;
    /**
     * The value "nested-scroll-view" marks a node for findNestedScrollView and
     * collectNestedScrollViews.
     */
    public String associativeContainer;
    /**
     * Read from the runtime delegate in onBindRuntime. It must be true for onNestedScrollLayout to
     * do anything.
     */
    public boolean enableCustomList;
    /**
     * Stays true until onBindRuntime. True collects every marked descendant; false uses only the
     * first one found.
     */
    public boolean useCustomScrollList = true;
    /**
     * While this is non-null, getScrollChildAt and getScrollChildCount read the controller's
     * rootNodeIds instead of the tree children.
     */
    public MSCCustomScrollController customScrollController;

    @Override
    public final void onDetachFromTree() {
        super.onDetachFromTree();
        if ("custom".equals(type)) {
            UIManagerModule uiManagerModule = getThemedContext().getUIManagerModule();
            if (uiManagerModule != null && uiManagerModule.getCustomScrollHost() != null) {
                // Uses the same getNodeCount() key that setType passed to obtainController, so the
                // pair match for this node.
                uiManagerModule.getCustomScrollHost().unregisterController(getNodeCount());
            }
        }
    }

    /**
     * Depth-first, pre-order search that starts with the node itself, so this node is returned if
     * it is marked. Children are visited in order and the first hit wins.
     */
    public final ShadowNode findNestedScrollView(ShadowNode node) {
        if (node == null) {
            return null;
        }
        if (node instanceof MPScrollShadowNode) {
            MPScrollShadowNode scrollShadowNode = (MPScrollShadowNode) node;
            if ("nested-scroll-view".equals(scrollShadowNode.associativeContainer)) {
                return node;
            }
        }
        if (node.getChildCount() > 0) {
            for (int i = 0, count = node.getChildCount(); i < count; i++) {
                // A null child returns null from the recursive call and the loop moves on.
                ShadowNode childNode = node.getChildOrNull(i);
                ShadowNode child = findNestedScrollView(childNode);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }


    /**
     * Unlike findNestedScrollView, this gathers every match, but it does not descend into a
     * matched node. If marked node A contains marked node B, only A is added.
     */
    public final void collectNestedScrollViews(ShadowNode node, List<ShadowNode> collection) {
        if (node == null) {
            return;
        }
        if (node instanceof MPScrollShadowNode
                && "nested-scroll-view".equals(((MPScrollShadowNode) node).associativeContainer)) {
            collection.add(node);
        } else if (node.getChildCount() > 0) {
            for (int i = 0, count = node.getChildCount(); i < count; i++) {
                ShadowNode childNode = node.getChildOrNull(i);
                collectNestedScrollViews(childNode, collection);
            }
        }
    }

    public final ShadowNode getScrollChildAt(int index) {
        if (customScrollController != null) {
            // The index is looked up in the controller's ids, not in the tree children, and each
            // id is resolved to its shadow node through the UI implementation.
            int child = customScrollController.rootNodeIds.get(index);
            return getThemedContext().getUIManagerModule().getUIImplementation().resolveShadowNode(child);
        } else {
            return getChildOrNull(index);
        }
    }

    public final int getScrollChildCount() {
        if (customScrollController != null) {
            return customScrollController.rootNodeIds.size();
        } else {
            return getChildCount();
        }
    }

    @Override
    public final void onBindRuntime(MSCContext mppContext) {
        super.onBindRuntime(mppContext);
        // Both values are read once per bind and then reused by every later layout pass.
        this.enableCustomList = mppContext.getRuntimeDelegate().enableCustomList();
        this.useCustomScrollList = MSCRenderPageConfig.enableMultiNestedScroll(mppContext.getRuntimeDelegate().getPageId());
    }

    @Override
    public final void onNestedScrollLayout(boolean changed) {
        // Does nothing unless the runtime enables custom lists and this node's type is exactly
        // "nested".
        if (enableCustomList && "nested".equals(type)) {
            ArrayList<ShadowNode> nestedScrollViews = new ArrayList<>();
            if (useCustomScrollList) {
                collectNestedScrollViews(this, nestedScrollViews);
            } else {
                ShadowNode found = findNestedScrollView(this);
                if (found != null) {
                    nestedScrollViews.add(found);
                }
            }
            for (ShadowNode node : nestedScrollViews) {
                // Stays -1 when neither the node nor any ancestor is a
                // MSCNestedScrollBodyShadowNode. The walk starts at the node itself.
                double offset = -1;
                ShadowNode temp = node;
                while (temp != null) {
                    if (temp instanceof MSCNestedScrollBodyShadowNode) {
                        MSCNestedScrollBodyShadowNode bodyNode = (MSCNestedScrollBodyShadowNode) temp;
                        // The nearest body ancestor wins. For example, an offset of 12.7 is later
                        // cast to 12 and passed on.
                        offset = bodyNode.getOffsetTop();
                        break;
                    }
                    temp = temp.getParent();
                }
                // Offset starts at -1 and is declared inside the loop, so it is reset per
                // node. Each node's value is copied into finals here because the UI block runs
                // later.
                final double thisOffset = offset;
                final ShadowNode finalNode = node;
                getThemedContext().getUIManagerModule().addUIBlock(new ViewCallback() {

                    @Override
                    public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                        // Resolves this node's own view by reactTag. The found descendant is
                        // identified only through the getNodeCount() value passed to onScrolled2.
                        View nestedScrollView = nativeViewHierarchyManager.resolveView(reactTag);
                        NestedScrollListener listener = getNestedListener(nestedScrollView);
                        if (listener != null) {
                            listener.onScrolled2(finalNode.getNodeCount(), (int) thisOffset, true);
                        }
                    }
                });
            }

        }
    }

    /**
     * 从 View 本身或其内层 View 取嵌套联动监听
     */
    private NestedScrollListener getNestedListener(View nestedScrollView) {
        // The view itself is checked before any inner view.
        if (nestedScrollView instanceof NestedScrollListener) {
            return (NestedScrollListener) nestedScrollView;
        }
        View innerView = null;
        // A container's scrolling child, not its child 0, which may be the refresher slot.
        if (nestedScrollView instanceof ScrollContainer) {
            innerView = ((ScrollContainer) nestedScrollView).getScrollView();
        } else if (nestedScrollView instanceof ShellContainer) {
            innerView = ((ShellContainer) nestedScrollView).getInnerView();
        }

        if (innerView != null) {
            if (innerView instanceof NestedScrollListener) {
                return (NestedScrollListener) innerView;
            }
            // For these two layout types, a missing enable-nested is reported through the runtime
            // delegate, and null is still returned.
            if (innerView instanceof PlainScrollLayout || innerView instanceof DefaultScrollLayout) {
                getThemedContext().getRuntimeDelegate().handleException(new Exception("嵌套联动ScrollView需要设置enable-nested"));
            }
        }

        return null;
    }

    @ReactProp(name = "scrollIntoView")
    @SuppressWarnings("unused")
    public void setScrollIntoView(Dynamic prop) {
        // The feature check comes first, so while it is on, neither the value nor the changed flag
        // is touched.
        if (MSCRenderPageConfig.isFeatureEnabled(getThemedContext(), "skipScrollProps")) {
            return;
        }
        if (prop.getType() == ReadableType.String) {
            final String value = prop.asString();
            // If the same target is sent twice, the flag is not set again. An empty string cannot
            // clear the target.
            if (!(TextUtils.isEmpty(value)) && !TextUtils.equals(this.scrollIntoView, prop.asString())) {
                this.scrollIntoView = value;
                this.scrollIntoViewChanged = true;
            }
        }
    }

    @ReactProp(name = "scrollIntoViewOffset")
    @SuppressWarnings("unused")
    public void setScrollIntoViewOffset(Dynamic prop) {
        if (MSCRenderPageConfig.isFeatureEnabled(getThemedContext(), "skipScrollProps")) {
            return;
        }
        if (MSCRenderRealtimeConfig.enableScrollIntoViewOffset()) {
            // The prop is parsed as a dimension and then converted to pixels.
            this.scrollIntoViewOffset = DimensionUtil.toPixel(DimensionUtils.parseDimension(prop));
        }
    }

    @ReactProp(name = "scrollTop")
    @SuppressWarnings("unused")
    public void setScrollTop(Dynamic prop) {
        if (MSCRenderPageConfig.isFeatureEnabled(getThemedContext(), "skipScrollProps")) {
            return;
        }
        // The comparison uses the truncated value. If 10 is stored, a new 10.4 is treated as no
        // change and leaves the flag alone.
        double value = DimensionUtils.getNumber(prop);
        if (this.scrollTop != (int) value) {
            this.scrollTop = (int) value;
            this.scrollTopChanged = true;
        }
    }

    public final String getScrollIntoView() {
        return scrollIntoView;
    }

    public final double getScrollIntoViewOffset() {
        return scrollIntoViewOffset;
    }

    public final int getScrollTop() {
        return scrollTop;
    }

    public final boolean isScrollIntoViewChanged() {
        return scrollIntoViewChanged;
    }

    public final void resetScrollIntoViewChanged() {
        this.scrollIntoViewChanged = false;
    }

    public final boolean isScrollTopChanged() {
        return scrollTopChanged;
    }

    public final void resetScrollTopChanged() {
        this.scrollTopChanged = false;
    }

    public final void setCustomScrollController(MSCCustomScrollController customScrolllController) {
        this.customScrollController = customScrolllController;
    }

    @ReactProp(name = "associativeContainer")
    @SuppressWarnings("unused")
    public void setAssociativeContainer(Dynamic prop) {
        // Any non-string prop clears the marker to null, so the node drops out of the nested
        // searches.
        this.associativeContainer = prop.getType() == ReadableType.String ? prop.asString() : null;
    }

    @ReactProp(name = "type")
    @SuppressWarnings("unused")
    public void setType(Dynamic prop) {
        // Any non-string prop sets type to null.
        this.type = prop.getType() == ReadableType.String ? prop.asString() : null;
        // a custom list gets its controller with the node, before its view and items exist
        if ("custom".equals(this.type) && customScrollController == null && getThemedContext() != null) {
            customScrollController = MPScrollViewManager.obtainController(getNodeCount(), getThemedContext());
        }
    }

    /**
     * Layout sets the node's own frame after its children's, so a custom list takes its items
     * (with their sizes) from the tree here.
     */
    @Override
    public void setLayout(float x, float y, float width, float height) {
        super.setLayout(x, y, width, height);
        if (customScrollController != null) {
            // Runs after super.setLayout so that the items are read once this node's frame is set.
            customScrollController.updateItems();
        }
    }
}
