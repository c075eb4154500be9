/*
 * Base manager for leaf shell components. It fixes the shadow node to MPLayoutShadowNode and
 * offers the same layered creation chain as the group manager, with root tag 0 and a null context
 * when none is given.
 */
package com.meituan.msc.mmpviews.shell;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.ShadowNode;

import java.util.Map;

/**
 * 叶子壳组件（没有子视图）的 ViewManager：shadow node 默认为 MPLayoutShadowNode
 */
public abstract class MPShellDelegateViewManager<T extends View> extends MPBaseViewManager<T, MPLayoutShadowNode> {

    @Override
    public ShadowNode createShadowNode() {
        // The no-argument entry point passes root tag 0 and a null context; the default chain ends
        // at createShadowNodeInstance().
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
        // Unlike the group manager, this returns the class directly, with no getShadowNodeType
        // hook.
        return MPLayoutShadowNode.class;
    }

    /** 组件冒泡事件的注册表；没有自定义事件时为 null */
    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
