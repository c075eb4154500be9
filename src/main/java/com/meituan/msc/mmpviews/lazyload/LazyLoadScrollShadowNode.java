package com.meituan.msc.mmpviews.lazyload;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;

/**
 * Shadow node of the lazy-load list. It owns the LazyLoadScrollController (made once the node
 * has its tag and context), reports added and removed children to it, and once the list itself is
 * laid out after a change it lets the controller lay out the items of the first screens.
 */
public class LazyLoadScrollShadowNode extends MPLayoutShadowNode {
    public LazyLoadScrollController controller;
    // children or size changed since the controller last laid items out
    public boolean itemsDirty;
    // the refresher is added through setChildren by the controller itself
    private boolean inserting;

    @Override
    public void setThemedContext(MSCContext mscContext) {
        super.setThemedContext(mscContext);
        if (controller == null && mscContext != null) {
            controller = new LazyLoadScrollController(mscContext, getNodeCount(), false,
                    mscContext.getUIManagerModule().getUIImplementation().getPerformanceTracker());
        }
    }

    @Override
    public void addChildAt(ReactShadowNodeImpl child, int index) {
        // the controller attaches the refresher, already a child here, once more through setChildren
        if (inserting && child.getParent() == this) {
            return;
        }
        super.addChildAt(child, index);
        if (controller == null || inserting) {
            return;
        }
        inserting = true;
        try {
            controller.insertItem(getNodeCount(), index, child.getNodeCount());
        } finally {
            inserting = false;
        }
        itemsDirty = true;
    }

    @Override
    public ReactShadowNodeImpl removeChildAt(int index) {
        ReactShadowNodeImpl removed = super.removeChildAt(index);
        if (controller != null) {
            controller.removeItem(index);
            itemsDirty = true;
        }
        return removed;
    }

    @Override
    public void setLayout(float x, float y, float width, float height) {
        if (width != getLayoutWidth() || height != getLayoutHeight()) {
            itemsDirty = true;
        }
        super.setLayout(x, y, width, height);
        if (controller != null && itemsDirty) {
            itemsDirty = false;
            controller.dispatchBdcUpdates(true);
        }
    }
}
