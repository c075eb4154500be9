package com.meituan.msc.modules.page;

/**
 * Lifecycle state of a page.
 */
public class PageState {
}
