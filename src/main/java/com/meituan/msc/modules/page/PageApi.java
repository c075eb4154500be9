/*
 * Five page calls for pull-down refresh, scroll bounce and background styling, each tagged
 * MSCMethod; implementations decide how each one changes the page.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.manager.MSCMethod;

/**
 * Page methods that JS may call.
 */
public interface PageApi {
    @MSCMethod
    void startPullDownRefresh();

    @MSCMethod
    void stopPullDownRefresh();

    @MSCMethod
    void disableScrollBounce(boolean disabled);

    @MSCMethod
    void setBackgroundTextStyle(boolean darkText);

    @MSCMethod
    void setBackgroundColor(int color);
}
