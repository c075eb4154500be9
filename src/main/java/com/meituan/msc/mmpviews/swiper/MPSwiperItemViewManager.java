/*
 * Registers the swiper item name and gives each item a SwiperItemShadowNode for layout; its view
 * comes from the inherited shell manager, since createViewInstance is not overridden here.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Manager of one swiper item ("MSCSwiperItem").
 */
public class MPSwiperItemViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCSwiperItem";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        return new SwiperItemShadowNode();
    }

    /**
     * Names the same class that createShadowNodeInstance builds, so the two stay in step.
     */
    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return SwiperItemShadowNode.class;
    }
}
