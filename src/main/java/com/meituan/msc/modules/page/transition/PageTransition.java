package com.meituan.msc.modules.page.transition;

/**
 * Transition animation between two pages.
 */
public class PageTransition {
}
