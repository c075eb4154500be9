/*
 * Ties the swiper name to a native SwiperView, whose items are its child views, and to
 * SwiperShadowNode for layout.
 */
package com.meituan.msc.mmpviews.swiper;

import android.view.View;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Manager of the swiper component ("MSCSwiper"): its items are children of a SwiperView.
 */
public class MPSwiperViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCSwiper";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        // A fresh SwiperView for each swiper instance.
        return new SwiperView(context);
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        return new SwiperShadowNode();
    }

    /**
     * Names the same class that createShadowNodeInstance builds; the two are kept in step.
     */
    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return SwiperShadowNode.class;
    }
}
