/*
 * Hands a native view's reported size to the shadow tree. handleSizeUpdate only moves the work
 * onto the native modules queue thread, and apply runs there: it resolves the node, overwrites its
 * layout size, then re-lays out every root.
 */
package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.ReactContext;

/**
 * 处理原生视图上报的尺寸：在 native modules 队列上把节点高度（宽度）改为上报值，再重新布局整页，
 * 使后面的兄弟节点随之移动
 */
public class SizeUpdateHandler {
    private final ReactContext reactContext;
    private final UIImplementation uiImplementation;

    public SizeUpdateHandler(ReactContext reactContext, UIImplementation uiImplementation) {
        this.reactContext = reactContext;
        this.uiImplementation = uiImplementation;
    }

    public void handleSizeUpdate(final ViewSizeUpdate update) {
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                apply(update);
            }
        });
    }

    private void apply(ViewSizeUpdate update) {
        ShadowNode node = uiImplementation.resolveShadowNode(update.viewTag);
        // Updates for nodes that are not ReactShadowNodeImpl, or that have no body, are dropped
        // without error.
        if (!(node instanceof ReactShadowNodeImpl) || update.body == null) {
            return;
        }
        ReactShadowNodeImpl impl = (ReactShadowNodeImpl) node;
        // A missing key keeps the node's current layout size. A given value is in dp and is
        // converted to px first.
        float width = update.body.hasKey("width") ? DimensionUtil.dpToPx(update.body.getDouble("width")) : impl.getLayoutWidth();
        float height = update.body.hasKey("height") ? DimensionUtil.dpToPx(update.body.getDouble("height")) : impl.getLayoutHeight();
        impl.setLayout(impl.getLayoutX(), impl.getLayoutY(), width, height);
        // The size is now set, not NaN, so calculateLayout keeps it and stacks later siblings on
        // it. With children 50 and 80 high, setting the first to 120 moves the second from y 50 to
        // y 120.
        uiImplementation.dispatchViewUpdates(-1);
    }
}
