package com.meituan.msc.mmpviews.refresh;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;

/**
 * Shadow node of a view that can be pulled to refresh (scroll-view). Its refresher and content
 * children are laid out like those of any shell node; the pull itself is handled by the
 * NestedRefreshLayout view.
 */
public class MPRefreshShadowNode extends MPLayoutShadowNode {
}
