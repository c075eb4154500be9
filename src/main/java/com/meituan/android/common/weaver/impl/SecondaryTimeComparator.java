/*
 * Same descending pageTime order, used for the tracker's noWidgetPages set; equal times compare as
 * 0, so that set keeps one page per time.
 */
package com.meituan.android.common.weaver.impl;

import java.util.Comparator;

// newest page first
public final class SecondaryTimeComparator implements Comparator<PageInfo> {
    @Override // java.util.Comparator
    public final int compare(PageInfo pageInfo, PageInfo otherPageInfo) {
        long pageTime = pageInfo.pageTime - otherPageInfo.pageTime;
        if (pageTime > 0) {
            return -1;
        }
        return pageTime < 0 ? 1 : 0;
    }
}
