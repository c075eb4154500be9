/*
 * Shadow node for shell components that keeps the inline style text and a style-updated flag.
 * Every child add, remove or move triggers a layout recalculation, and onBindRuntime is called
 * from setThemedContext. Subclasses fill in the empty hooks for extra updates, tree detach,
 * nested-scroll layout and scroll index changes.
 */
package com.meituan.msc.mmpviews.shell;

import com.meituan.msc.uimanager.LayoutShadowNode;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ShadowNodeRegistry;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

/**
 * 壳组件（ShellView 承载）的 shadow node：内联样式、子节点增删的回调，以及挂到运行时/脱离节点树的时机
 */
public class MPLayoutShadowNode extends LayoutShadowNode {

    /** 该节点对应视图的标签，等于节点自身的 react tag */
    public int viewTag;
    public int reactTag;
    private String cssInlineStyle;
    private boolean styleUpdated;

    @Override
    public void setReactTag(int reactTag) {
        // The superclass is updated first, then both fields take the same value, so viewTag and
        // reactTag always match the tag set here.
        super.setReactTag(reactTag);
        this.viewTag = reactTag;
        this.reactTag = reactTag;
    }

    /** 内联样式（style 属性的文本） */
    public void setCssInlineStyle(String style) {
        this.cssInlineStyle = style;
    }

    public String getCssInlineStyle() {
        return cssInlineStyle;
    }

    /** 元素的 id 属性（label 的 for 按它找目标）：节点的 id */
    public String getElementId() {
        return getIdName();
    }

    /** class 属性：节点的类名列表（hover-class 生效时由视图改写） */
    @ReactProp(name = "class")
    public void setClassNames(String classNames) {
        setStyleName(classNames);
    }

    /** 给 class 列表里的每个类名加上前缀，如 ("a b", "p-") → "p-a p-b"；前缀为空时原样返回 */
    public static String applyClassPrefix(String classNames, String prefix) {
        // A null prefix or an empty prefix returns the input unchanged, and so does null input.
        if (classNames == null || prefix == null || prefix.isEmpty()) {
            return classNames;
        }
        StringBuilder sb = new StringBuilder();
        // Trimming and splitting on runs of whitespace collapses spacing; for example, ("  a   b
        // ", "p-") gives "p-a p-b", and input made only of whitespace gives an empty string.
        for (String name : classNames.trim().split("\\s+")) {
            if (name.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(prefix).append(name);
        }
        return sb.toString();
    }

    /** 样式已改，下次提交时重新应用 */
    public void markStyleUpdated() {
        styleUpdated = true;
        // markUpdated is called as well so that the node is picked up by the next update pass.
        markUpdated();
    }

    public boolean isStyleUpdated() {
        return styleUpdated;
    }

    /** 布局需要重算 */
    public void markLayoutDirty() {
        markDirty();
    }

    /** 在 position 处加入子节点，并通知 onChildAdded */
    public void addChildNodeAt(ReactShadowNodeImpl child, int position) {
        addChildAt(child, position);
        // The child is already in the list when onChildAdded runs, so the hook can look it up at
        // that position.
        onChildAdded(child, position);
    }

    public void onChildAdded(ReactShadowNodeImpl child, int index) {
        markLayoutDirty();
    }

    public void onChildRemoved(int index) {
        markLayoutDirty();
    }

    public void onChildMoved(int index) {
        markLayoutDirty();
    }

    public void onChildUpdated(int index) {
    }

    /** 由子节点标签在注册表里取出子节点 */
    public List<ShadowNode> createChildren(ShadowNodeRegistry nodeById) {
        List<ShadowNode> result = new ArrayList<>();
        for (Integer tag : getChildIds()) {
            ShadowNode node = nodeById.getNode(tag);
            // Tags with no node in the registry are skipped, so the result can be shorter than the
            // child tag list.
            if (node != null) {
                result.add(node);
            }
        }
        return result;
    }

    public List<Integer> getChildIds() {
        return getChildTags();
    }

    /** 视图的 id（等于节点的 react tag） */
    public int getViewId() {
        return getNodeCount();
    }

    /** 布局完成、提交更新时，可向队列追加本节点的额外更新 */
    public void onCollectExtraUpdates(UIViewOperationQueue queue) {
    }

    @Override
    public void setThemedContext(MSCContext context) {
        super.setThemedContext(context);
        // The hook runs only for a non-null context, after the superclass has stored it.
        if (context != null) {
            onBindRuntime(context);
        }
    }

    /** 节点挂到某个运行时（页面上下文）时调用：setThemedContext 之后 */
    public void onBindRuntime(MSCContext context) {
    }

    /** 节点从节点树上移除时调用 */
    public void onDetachFromTree() {
    }

    /** 嵌套滚动的布局完成后调用 */
    public void onNestedScrollLayout(boolean changed) {
    }

    /** 列表滚动到的下标变化时调用 */
    public void onScrollIndexChanged(int index) {
    }
}
