package com.sankuai.meituan.navigation.listener;

import android.support.annotation.NonNull;

import com.sankuai.meituan.navigation.common.NavigationInfo;

/**
 * Told each time a navigation controller shows a page (forward or back).
 */
public interface NavigationTarget {
    void onNavigate(@NonNull NavigationInfo info);
}
