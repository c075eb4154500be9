/*
 * Base class for per-component view managers. createView builds the view through the overridable
 * createViewInstance chain, stamps its tag as the view id, and applies the props. updateProperties
 * routes props to the setters and then calls onAfterUpdateTransaction. Shadow node creation chains
 * the same way down to createShadowNodeInstance, which returns null by default.
 */
package com.meituan.msc.uimanager;

import android.view.View;

/**
 * 一种组件（按 getName()）的原生视图工厂：创建视图与 shadow node，并按 @ReactProp 把属性设到视图上
 */
public abstract class ViewManager<T extends View, C extends ShadowNode> {

    public abstract String getName();

    public abstract View createViewInstance(MSCContext context);

    /** 需要视图自己的 tag 与初始属性的组件覆盖此方法 */
    public View createViewInstance(int tag, MSCContext context, ListEventData props) {
        // The default drops tag and props; createView applies the props afterwards anyway.
        return createViewInstance(context);
    }

    /** 创建视图并设置初始属性 */
    @SuppressWarnings("unchecked")
    public final View createView(int tag, MSCContext context, ListEventData props) {
        View view = createViewInstance(tag, context, props);
        // the view carries its tag before its props are set: events sent while they are set name it
        view.setId(tag);
        // Null props skip setting entirely, so onAfterUpdateTransaction is not called for them at
        // creation.
        if (props != null) {
            updateProperties((T) view, props);
        }
        return view;
    }

    public void updateProperties(T view, ListEventData props) {
        // Null data passes null props to the setters; the after-update hook runs in every case.
        PropSetters.applyToView(this, view, props == null ? null : props.props);
        onAfterUpdateTransaction(view);
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    public ShadowNode createShadowNode() {
        return createShadowNodeInstance();
    }

    /** 需要页面上下文的组件（列表、吸顶分区等）覆盖此方法 */
    public ShadowNode createShadowNode(int rootTag, com.meituan.msc.jse.bridge.ReactApplicationContext context) {
        return createShadowNode();
    }

    public ShadowNode createShadowNodeInstance() {
        return null;
    }

    public abstract Class<? extends C> getShadowNodeClass();

    public void updateExtraData(T root, Object extraData) {
    }

    public void onDropViewInstance(T view) {
    }

    public void receiveCommand(T root, int commandId, com.meituan.msc.jse.bridge.ReadableArray args) {
    }

    public void receiveCommand(T root, String commandId, com.meituan.msc.jse.bridge.ReadableArray args) {
    }
}
