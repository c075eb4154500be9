package com.meituan.msc.modules.api.msi.navigation;

/**
 * Parameters of a page navigation: where to and how.
 */
public class NavigateParams {
    public String url;
    public String openType;
}
