package com.meituan.msc.modules.engine;

/**
 * The route of a page that a renderer host starts: its path and the open type of the navigation.
 */
public class PageRoute {
    public String pagePath;
    public String openType;
}
