package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.events.EventDispatcher;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MSC 页面的 UIImplementation：原生侧自建节点的 tag 计数（全局，库销毁时归零）
 */
public class MSCUIImplementation extends UIImplementation implements ExtendedUIImplementation {
    public static final AtomicLong nextTag = new AtomicLong(0L);

    public MSCUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagers, EventDispatcher eventDispatcher, RenderTraceReporter perfTracker) {
        super(reactContext, viewManagers, eventDispatcher, perfTracker);
    }

    /**
     * Lays out one node on its own (a lazy-load item): its subtree is computed at the node's
     * measured size, or parentWidth where no width is set, and the changed bounds of the node and
     * its descendants are queued.
     */
    public void updateLayout(int tag, int parentWidth) {
        ShadowNode node = resolveShadowNode(tag);
        if (!(node instanceof ReactShadowNodeImpl)) {
            return;
        }
        ReactShadowNodeImpl impl = (ReactShadowNodeImpl) node;
        calculateLayout(impl, impl.getLayoutX(), impl.getLayoutY(), parentWidth);
        if (impl.hasNewLayout() && !impl.isVirtual()) {
            operationQueue.enqueueViewBounds(tag, Math.round(impl.getLayoutX()), Math.round(impl.getLayoutY()),
                    Math.round(impl.getLayoutWidth()), Math.round(impl.getLayoutHeight()), impl.getViewName());
        }
        applyUpdates(impl, impl.getLayoutX(), impl.getLayoutY());
        impl.markUpdateSeen();
    }

    @Override
    public void updateNodeLayout(int tag, NodeLayout layout) {
        ShadowNode node = resolveShadowNode(tag);
        if (!(node instanceof ReactShadowNodeImpl) || node.isVirtual()) {
            return;
        }
        ReactShadowNodeImpl impl = (ReactShadowNodeImpl) node;
        float left = layout != null ? layout.get(0) : impl.getLayoutX();
        float top = layout != null ? layout.get(1) : impl.getLayoutY();
        operationQueue.enqueueViewBounds(tag, Math.round(left), Math.round(top),
                Math.round(impl.getLayoutWidth()), Math.round(impl.getLayoutHeight()), impl.getViewName());
    }
}
