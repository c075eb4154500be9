package com.meituan.msc.uimanager;

/**
 * Whether or not child views should have their layout handled by
 * the ShadowNode associated with this ViewManager.
 */
public interface ChildLayoutPolicy {
    /**
     * RNViewGroupManager always returns false.
     */
    boolean needsCustomLayoutForChildren();

}
