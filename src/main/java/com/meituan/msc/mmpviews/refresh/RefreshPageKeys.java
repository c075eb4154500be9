/*
 * Holds the name of the page switch for pull-to-refresh configuration; constants only.
 */
package com.meituan.msc.mmpviews.refresh;

/**
 * 下拉刷新相关的页面开关名
 */
public final class RefreshPageKeys {
    /** 按页面配置决定下拉刷新行为的开关 */
    public static final String CONFIG_KEY = "enableRefreshPageConfig";

    /**
     * Not instantiable.
     */
    private RefreshPageKeys() {
    }
}
