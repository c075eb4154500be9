package com.meituan.msc.mmpviews.shell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.uimanager.ChildLayoutPolicy;
import com.meituan.msc.uimanager.ChildViewManager;
import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

import java.util.Map;

/**
 * 带子视图的壳组件的 ViewManager：子视图按下标加入视图本身，布局由各自的 shadow node 给出
 */
public abstract class MPShellDelegateViewGroupManager<T extends ViewGroup> extends MPBaseViewManager<T, MPLayoutShadowNode>
        implements ChildViewManager<T>, ChildLayoutPolicy {

    /** 视图由 createViewInstance(int, MSCContext, ListEventData) 创建的组件可不覆盖此方法 */
    @Override
    public View createViewInstance(MSCContext context) {
        return createCustomView(context);
    }

    /** 组件自己的视图；默认是一个不做布局的空容器 */
    public View createCustomView(MSCContext context) {
        return new ContainerView(context);
    }

    @Override
    public ShadowNode createShadowNode() {
        return createShadowNode(0, null);
    }

    /** 按根节点标签与上下文创建 shadow node */
    public ShadowNode createShadowNode(int rootTag, ReactApplicationContext context) {
        return createShadowNodeInstance(rootTag, context);
    }

    public ShadowNode createShadowNodeInstance(int rootTag, ReactApplicationContext context) {
        return createShadowNodeInstance();
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        return new MPLayoutShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return getShadowNodeType();
    }

    public Class<? extends MPLayoutShadowNode> getShadowNodeType() {
        return MPLayoutShadowNode.class;
    }

    @Override
    public void onDropViewInstance(T view) {
        super.onDropViewInstance(view);
    }

    @Override
    public int getChildCount(T parent) {
        return parent.getChildCount();
    }

    @Override
    public View getChildAt(T parent, int index) {
        return parent.getChildAt(index);
    }

    @Override
    public final void addView(T parent, View child, int index) {
        addViewAt(parent, child, index);
    }

    /** 在 index 处加入子视图 */
    public void addViewAt(T parent, View child, int index) {
        parent.addView(child, index);
    }

    @Override
    public void removeViewAt(T parent, int index) {
        parent.removeViewAt(index);
    }

    @Override
    public void removeAllViews(T parent) {
        for (int i = getChildCount(parent) - 1; i >= 0; i--) {
            removeViewAt(parent, i);
        }
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return false;
    }

    /** 组件冒泡事件的注册表；没有自定义事件时为 null */
    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    /** 默认的容器视图：子视图的位置由原生视图层级直接设置 */
    public static class ContainerView extends ShellView {
        public ContainerView(Context context) {
            super(context);
        }
    }
}
