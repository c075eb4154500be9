package com.meituan.msc.modules.page;

/**
 * Navigation bar of a page.
 */
public class NavigationBar {
}
