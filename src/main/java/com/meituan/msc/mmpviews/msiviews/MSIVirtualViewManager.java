/*
 * Registers the view type "MSIVirtualView" so placeholder nodes can be resolved, but it refuses to
 * create either a view or a shadow node itself. Both factory methods throw IllegalStateException,
 * because these nodes are built directly with their parent tag and context.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Registered so the "MSIVirtualView" view type of the placeholder nodes resolves. The nodes come
 * only from MSILayoutShadowNode.onBeforeLayout and never get a native view.
 */
public class MSIVirtualViewManager extends MPShellDelegateViewManager {
    protected static final String REACT_CLASS = "MSIVirtualView";

    @NonNull
    @Override
    public final String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        throw new IllegalStateException("should not create view for virtual node");
    }

    @NonNull
    @Override
    public final ShadowNode createShadowNodeInstance(int indexInRefMap, @NonNull ReactApplicationContext reactContext) {
        throw new IllegalStateException("should not create virtual node through view manager");
    }

    /**
     * Reports the shadow node class so the framework knows the node type even though no instance
     * is ever created here.
     */
    @Override
    public final Class<? extends MSIVirtualShadowNode> getShadowNodeClass() {
        return MSIVirtualShadowNode.class;
    }
}
