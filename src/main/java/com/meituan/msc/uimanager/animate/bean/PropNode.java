/*
 * Lists the animatable property names. Size, position, margin and padding props have needLayout
 * true; opacity, transform and the colors have it false.
 */
package com.meituan.msc.uimanager.animate.bean;

/**
 * Animate 支持的属性；needLayout 表示属性变化后需重新布局
 */
public enum PropNode {
    width(true), height(true), top(true), left(true), right(true), bottom(true),
    marginTop(true), marginLeft(true), marginRight(true), marginBottom(true),
    paddingTop(true), paddingLeft(true), paddingRight(true), paddingBottom(true),
    opacity(false), transform(false), backgroundColor(false), color(false);

    private final boolean needLayout;

    PropNode(boolean needLayout) {
        this.needLayout = needLayout;
    }

    public boolean isNeedLayout() {
        return needLayout;
    }

    /**
     * Matches exact constant names, case-sensitive, by a linear scan of values(). marginTop is
     * found; margin-top and null are not.
     */
    public static boolean containsKey(String key) {
        if (key == null) {
            return false;
        }
        for (PropNode node : values()) {
            if (node.name().equals(key)) {
                return true;
            }
        }
        return false;
    }
}
