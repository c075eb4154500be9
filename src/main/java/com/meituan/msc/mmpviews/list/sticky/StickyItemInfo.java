/*
 * Plain holder for one sticky entry's bounds, type and visibility flag.
 */
package com.meituan.msc.mmpviews.list.sticky;

/**
 * 吸顶栏信息
 */
public final class StickyItemInfo {

    public int bottom;
    public int stickyType;
    public int top;
    public boolean visible;

}
